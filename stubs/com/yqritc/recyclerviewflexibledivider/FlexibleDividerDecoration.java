// Stand-in for com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
// (com.yqritc:recyclerview-flexibledivider, not served by Maven Central): the base of the
// horizontal divider, with the members the app calls only (colour, size, show-last, position
// inside the item, visibility provider).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Decides per adapter position whether the divider below that item is hidden. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean showLastDivider;
    protected final boolean positionInsideItem;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
        positionInsideItem = builder.positionInsideItem;
        visibilityProvider = builder.visibilityProvider;
    }

    /** True when no divider is drawn below the item at this adapter position. */
    protected boolean isHidden(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) return true;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!showLastDivider && position >= count - 1) return true;
        return visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        /**
         * Without colorResId the line is this grey; the real library falls back to the theme's
         * list divider drawable.
         */
        private int color = 0xFFCCCCCC;
        private int size = 1;
        private boolean showLastDivider;
        private boolean positionInsideItem;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }

        public T positionInsideItem(boolean positionInsideItem) {
            this.positionInsideItem = positionInsideItem;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }
    }
}
