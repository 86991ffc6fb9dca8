/*
 * Holds an image's orientation value, sent as TaskFormFileCreateCall metadata.
 */
package com.elralix.android.tracker.api.call.task

data class ImageMetadata(val orientation: Int)
