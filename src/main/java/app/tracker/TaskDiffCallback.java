/*
 * Tells DiffUtil how to compare Task items: two tasks are the same item when their ids compare
 * equal with ==, and have the same contents when they are equal.
 */
package app.tracker;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import com.elralix.android.tracker.task.entity.Task;

final class TaskDiffCallback extends DiffUtil.ItemCallback<Task> {

    public TaskDiffCallback() {
    }

    public boolean sameContent(Task oldItem, Task newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // areEqual is null-safe and otherwise calls equals, so content sameness rests on Task's
        // equals.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(Task oldItem, Task newItem) {
        return sameContent(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Task oldItem, Task newItem) {
        return sameItem(oldItem, newItem);
    }

    public boolean sameItem(Task oldItem, Task newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.getId() == newItem.getId();
    }
}
