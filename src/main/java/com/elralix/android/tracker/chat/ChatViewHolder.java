/*
 * Holds the view binding for one chat item; it is created once from the given view in the
 * constructor and returned unchanged by the getter.
 */
package com.elralix.android.tracker.chat;

import app.tracker.ChatItemBinding;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

final class ChatViewHolder {

   private final ChatItemBinding binding;

    public ChatViewHolder(View view) {
        super();
        Intrinsics.checkNotNullParameter(view, "view");

        ChatItemBinding r = ChatItemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(r, "bind(view)");
        this.binding = r;
    }

    public final ChatItemBinding getBinding() {
        return this.binding;
    }
}
