/*
 * Feeds a grid of check-in photo tiles from the activity's local file list, with one trailing
 * "add" tile, up to nine tiles in all. getView picks a layout from getItemViewType and sizes each
 * tile from a cached width of one third of the display. It then hands the tile to bindPhotoItem or
 * bindAddItemView, which send clicks back to the activity to pick, open or confirm deleting a
 * photo. Photo tiles show a Glide preview and a spinner driven by each file's upload state. The
 * add tile is dimmed when the activity is over quota or uploads can't proceed.
 */
package app.tracker;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.checkin.CheckinActivity;
import com.elralix.android.tracker.checkin.CheckinLocalFileData;
import com.elralix.android.tracker.databinding.CheckinPhotoAddItemBinding;
import com.elralix.android.tracker.databinding.CheckinPhotoItemBinding;
import com.elralix.xgps.tracker.R;


import kotlin.jvm.internal.Intrinsics;

public final class CheckinPhotoAdapter extends BaseAdapter {

    private final CheckinActivity activity;

    private final LayoutInflater inflater;
    /**
     * Integer third of the display width in pixels; not final because recalculateWidth refreshes
     * it.
     */
    private int itemWidth;
    /**
     * Cap on tile height: 160 dp converted to pixels once, at construction.
     */
    private final int itemHeight;

    public CheckinPhotoAdapter(CheckinActivity ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.activity = ctx;
        LayoutInflater layoutInflater = ctx.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "ctx.layoutInflater");
        this.inflater = layoutInflater;
        // Needs this.activity assigned first, since computeItemWidth reads the activity's window
        // manager.
        this.itemWidth = computeItemWidth();
        this.itemHeight = (int) UiUtils.INSTANCE.dpToPx(160.0f);
    }

    private final View bindAddItemView(View view) {
        CheckinPhotoAddItemBinding binding = CheckinPhotoAddItemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "bind(view)");
        binding.addButton.setOnClickListener(view2 -> onAddClick(CheckinPhotoAdapter.this, view2));
        // The hint may take at most 80% of the tile width, e.g. 288 px for a 360 px tile.
        binding.hintText.setMaxWidth((int) (this.itemWidth * 0.8d));
        ConnectionState connectionState = TrackingService.Companion.getConnectionState();
        // Full opacity only when not over quota and either CONNECTED, or not online with offline
        // file uploads enabled; an online state other than CONNECTED dims the tile. Only alpha
        // changes, and the click listener stays active either way.
        view.setAlpha(!this.activity.isOverQuota() && (connectionState == ConnectionState.CONNECTED || !connectionState.isOnline() && this.activity.getPreferenceStorage().getOfflineFileUploads()) ? 1.0f : 0.5f);
        return view;
    }

    private static final void onAddClick(CheckinPhotoAdapter this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.activity.requestPhotoPick();
    }

    private final View bindPhotoItem(View view, int position) {
        CheckinPhotoItemBinding binding = CheckinPhotoItemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "bind(view)");
        // The listeners capture position, which stays valid because getView inflates a new view on
        // every call.
        binding.photoFrame.setOnClickListener(view2 -> onPhotoClick(CheckinPhotoAdapter.this, position, view2));
        binding.actionButton.setOnClickListener(view2 -> onRemoveClick(CheckinPhotoAdapter.this, position, view2));
        // position is below the file count here, because getView routes only items whose getItem
        // is non-null to this method.
        CheckinLocalFileData localFileData = this.activity.getLocalFiles().get(position);
        // CREATED shows the spinner and SUCCESS or QUEUED hides it. Any other state loads no
        // preview and hides both the spinner and the remove button.
        switch (localFileData.getState()) {
            case CREATED:
                loadPreview(localFileData, view);
                // Posted to the view's message queue, so the visibility change runs after the
                // current binding pass.
                binding.progressBar.post(() -> showProgress(binding));
                break;
            case SUCCESS:
            case QUEUED:
                loadPreview(localFileData, view);
                binding.progressBar.post(() -> hideProgress(binding));
                break;
            default:
                binding.progressBar.setVisibility(View.GONE);
                binding.actionButton.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    private static final void onPhotoClick(CheckinPhotoAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.activity.openPhoto(position);
    }

    private static final void onRemoveClick(CheckinPhotoAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.activity.confirmDeletePhoto(position);
    }

    private static final void showProgress(CheckinPhotoItemBinding this_with) {
        Intrinsics.checkNotNullParameter(this_with, "$b");
        ProgressBar progressBar = this_with.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "b.progressBar");
        progressBar.setVisibility(View.VISIBLE);
    }

    private static final void hideProgress(CheckinPhotoItemBinding this_with) {
        Intrinsics.checkNotNullParameter(this_with, "$b");
        ProgressBar progressBar = this_with.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "b.progressBar");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * E.g. a 1080 px wide display gives 360 px tiles.
     */
    private final int computeItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels / 3;
    }

    private final void loadPreview(CheckinLocalFileData localFileData, View view) {
        String previewUri = localFileData.getPreviewUri();
        ImageView imageView = view.findViewById(R.id.checkinPhotoView);
        // A null or empty preview URI leaves the image view untouched, including its visibility.
        if (previewUri != null) {
            if (previewUri.length() > 0) {
                com.bumptech.glide.Glide.with(this.activity).load(previewUri).centerCrop().into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public int getCount() {
        // One tile per file plus the add tile, capped at 9. With 8 files, position 8 is the add
        // tile; with 9 or more files, all 9 positions map to files and no add tile appears.
        return Math.min(9, this.activity.getLocalFiles().size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Null past the end of the file list marks the add tile.
        return position < this.activity.getLocalFiles().size() ? this.activity.getLocalFiles().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a photo and 1 the add tile, matching the two types getViewTypeCount declares.
        return getItem(position) != null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int itemViewType = getItemViewType(position);
        int layoutId = itemViewType == 0 ? R.layout.checkin_photo_item : R.layout.checkin_photo_add_item;
        LayoutInflater layoutInflater = this.inflater;
        // convertView is ignored, so each call inflates a fresh view.
        View view = layoutInflater.inflate(layoutId, parent, false);
        Intrinsics.checkNotNull(view);
        int width = this.itemWidth;
        int maxHeight = this.itemHeight;
        // Width is forced only when at least one photo exists; with an empty list the add tile
        // keeps its layout's width.
        if (!this.activity.getLocalFiles().isEmpty()) {
            view.getLayoutParams().width = width;
        }
        // Tiles are as tall as they are wide, capped at itemHeight.
        int height = width > maxHeight ? maxHeight : width;
        // E.g. a 360 px width under a 480 px cap gives 360 px; a 600 px width gives 480 px.
        view.getLayoutParams().height = height;
        return itemViewType == 1 ? bindAddItemView(view) : bindPhotoItem(view, position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Affects only views made by later getView calls; nothing here triggers a redraw.
     */
    public final void recalculateWidth() {
        this.itemWidth = computeItemWidth();
    }
}
