/*
 * Looks up the three child views of a chat message row by id and keeps them with the row's root,
 * so callers reach them without repeated lookups. Because the constructor is private, bind is the
 * only way to build it.
 */
package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elralix.xgps.tracker.R;

/**
 * View binding of R.layout.chat_item: one chat message, its bubble, text and time.
 */
public final class ChatItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout messageBubble;

    public final TextView messageText;

    public final TextView messageTime;

    private ChatItemBinding(LinearLayout rootView, LinearLayout messageBubble, TextView messageText, TextView messageTime) {
        this.rootView = rootView;
        this.messageBubble = messageBubble;
        this.messageText = messageText;
        this.messageTime = messageTime;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChatItemBinding bind(View rootView) {
        // id always holds the id of the last lookup, so when one comes back null the exception
        // names that id. For example, a missing messageText reports the resource name of
        // R.id.messageText, and messageTime is never looked up.
        int id;
        id = R.id.messageBubble;
        LinearLayout messageBubble = ViewBindings.findChildViewById(rootView, id);
        if (messageBubble != null) {
            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText != null) {
                id = R.id.messageTime;
                TextView messageTime = ViewBindings.findChildViewById(rootView, id);
                if (messageTime != null) {
                    // The cast expects the given root to be a LinearLayout; any other root type
                    // throws ClassCastException.
                    return new ChatItemBinding((LinearLayout) rootView, messageBubble, messageText, messageTime);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
