/*
 * Upload listener callback that receives the list of chosen images.
 */
package app.tracker;

import java.util.List;

public interface ImagesChosenListener extends UploadListener {
    void onImagesChosen(List list);
}
