/*
 * Binds one check-in photo tile: a FrameLayout root holding an action button, the photo image and
 * a progress bar. bind takes the root of a layout the caller inflated and looks up the three child
 * views in order. It throws NullPointerException naming the first one that is missing.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout checkin_photo_item (written by hand; the build has no view-binding generator).
 */
public final class CheckinPhotoItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageButton actionButton;

  public final ImageView checkinPhotoView;

  /**
   * Refers to the same object as rootView, since bind fills it with the root itself.
   */
  public final FrameLayout photoFrame;

  public final ProgressBar progressBar;

  private CheckinPhotoItemBinding(FrameLayout rootView, ImageButton actionButton, ImageView checkinPhotoView, FrameLayout photoFrame, ProgressBar progressBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.checkinPhotoView = checkinPhotoView;
    this.photoFrame = photoFrame;
    this.progressBar = progressBar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static CheckinPhotoItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.checkinPhotoView;
      ImageView checkinPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (checkinPhotoView == null) {
        break missingId;
      }

      // photoFrame is the root cast, not a child lookup, so it has no id step and cannot be
      // missing. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout photoFrame = (FrameLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CheckinPhotoItemBinding((FrameLayout) rootView, actionButton, checkinPhotoView, photoFrame, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
