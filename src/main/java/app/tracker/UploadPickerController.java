/*
 * Base controller that lets a screen pick images, camera photos, videos or files, and hands the
 * chosen item to the pending FilePickRequest. Results from the activity are routed by request code
 * to the matching picker. The picker then calls back onImagesChosen, onFilesChosen or onError. The
 * pending request and the picker path are shared state across these calls. They are written to the
 * Bundle by saveState and read back by restoreState, so a pick can finish after the activity is
 * recreated. Subclasses supply the request class used for JSON restore, UI refresh, picker
 * clearing and the handling of other activity results.
 */
package app.tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.storage.FilePreferenceStorage;
import com.elralix.android.tracker.upload.FilePickRequest;
import com.elralix.xgps.tracker.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public abstract class UploadPickerController implements ImagePickerCallback, FilePickerCallback, KoinComponent {
    private String pickerPath;
    private final ImagePicker imagePicker;
    private final CameraImagePicker cameraPicker;
    private final VideoPicker videoPicker;
    private FilePickRequest pendingRequest;
    private final Lazy storageLazy;
    private final Activity activity;

    public UploadPickerController(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;

        // Images are picked into the public DCIM directory.
        File pictures = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        imagePicker = new ImagePicker(
                activity, pictures.getAbsolutePath());

        cameraPicker = new CameraImagePicker(activity);
        videoPicker = new VideoPicker(activity);

        // The storage is looked up through Koin once, on first access, and that lookup is
        // synchronized. Because the constructor itself reads the storage a few lines below, Koin
        // must already be started when this object is created.
        storageLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new StorageInitializer(this, null, null));

        // On Android R and later the value is 400, otherwise 200, and it is given to all three
        // pickers.
        int maxSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 400 : 200;

        imagePicker.setCallback(this);
        imagePicker.setCacheLocation(maxSize);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(false);
        // With photo compression enabled, quality 60 is set on the image and video pickers; the
        // camera picker keeps its default.
        if (getStorage().isCompressPhotoEnabled()) {
            imagePicker.setQuality(60);
        }

        cameraPicker.setCallback(this);
        cameraPicker.setCacheLocation(maxSize);

        videoPicker.setCallback(this);
        videoPicker.setCacheLocation(maxSize);
        if (getStorage().isCompressPhotoEnabled()) {
            videoPicker.setQuality(60);
        }
    }

    protected abstract Class<? extends FilePickRequest> getRequestClass();

    protected abstract void onOtherActivityResult(int requestCode, Intent data);

    /**
     * Cancelled or failed results return here without clearing the pending request, so it is still
     * held for the next pick.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes of the pickers; anything else goes to the subclass.
        switch (requestCode) {
            // Code 3111 goes to the video picker, 4222 to the image picker, and 7555 to the camera
            // picker. clearPicker runs before the video and camera submits but not before the
            // image submit.
            case 3111:
                clearPicker();
                videoPicker.submit(data);
                break;
            case 4222:
                imagePicker.submit(data);
                break;
            case 7555:
                clearPicker();
                cameraPicker.submit(data);
                break;
            default:
                onOtherActivityResult(requestCode, data);
                break;
        }
    }

    protected abstract void refreshUi();

    protected abstract void clearPicker();

    @Override
    public void onError(String message) {
        // Any picker error shows the message and drops the pending request, so a later result has
        // nothing to deliver to.
        Intrinsics.checkNotNullParameter(message, "s");
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        setPendingRequest(null);
    }

    /**
     * The Bundle may be null. The saved request is read back from JSON into the subclass's request
     * class. A parse failure is logged and leaves the current pending request in place.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("lastPickRequest")) {

            try {
                FilePickRequest pickRequest = (FilePickRequest) JsonMappers.MAPPER.readValue(
                        savedInstanceState.getString("lastPickRequest"),
                        getRequestClass());

                setPendingRequest(pickRequest);
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        // Picker path is restored only when a pending request exists, so the camera picker is
        // reinitialized only then.
        if (getPendingRequest() != null) {
            // With a null Bundle but a pending request already set, the camera picker is
            // reinitialized with a null path.
            pickerPath = savedInstanceState != null ?
                    savedInstanceState.getString("picker_path") :
                    null;

            cameraPicker.reinitialize(pickerPath);
        }
    }

    public final void saveState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        // Nothing is written when no request is pending. If serialization fails, neither key is
        // written.
        if (getPendingRequest() != null) {
            try {
                String pickString = JsonMappers.MAPPER.writeValueAsString(getPendingRequest());
                outState.putString("lastPickRequest", pickString);
                // Path is saved alongside the request so restoreState can reinitialize the camera
                // picker.
                outState.putString("picker_path", pickerPath);
            } catch (JsonProcessingException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Each call advances the stored photo counter, even when the name is later discarded. If the
     * counter returns 7 and the image has extension jpg, the name is IMG_7.jpg. When the image
     * reports no extension, the one derived from its MIME type is used instead.
     */
    private String buildImageName(ChosenImage image) {
        String name = "IMG_" + getStorage().incrementAndGetPhotoCounter() + '.';
        String extension = image.getExtension();
        if (extension == null) {
            extension = image.getFileExtensionFromMimeTypeWithoutDot();
        }
        return name + extension;
    }

    /**
     * The extension is whatever follows the last dot, lower-cased. For example, photo.JPG gives
     * jpg, and a name without a dot gives an empty string. An empty allowed list accepts every
     * name. A rejection shows a toast and returns false.
     */
    private boolean isExtensionAllowed(String name, List<String> allowedExt) {
        String fileExtension = StringsKt.substringAfterLast(name, ".", "").toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(fileExtension, "this as java.lang.String).toLowerCase(Locale.ROOT)");

        if (allowedExt.isEmpty() ||
                allowedExt.contains(fileExtension)) {
            return true;
        }

        Toast.makeText(activity,
                activity.getString(R.string.formUploadErrorExtensionNotAllowed),
                Toast.LENGTH_LONG).show();

        return false;
    }

    /**
     * Without a pending request every size is rejected. Both limits are inclusive, and the maximum
     * is checked before the minimum. With a minimum of 10 and a maximum of 1000, sizes 10 and 1000
     * pass, 1001 shows the max-size toast, and 9 shows the too-small toast.
     */
    private boolean isSizeAllowed(long size) {
        FilePickRequest request = getPendingRequest();
        if (request == null) {
            return false;
        }
        boolean result;
        if (size > request.getMaxAllowedFileSize()) {
            result = false;

            Toast.makeText(activity,
                    activity.getString(R.string.formUploadErrorMaxSizeExceeded),
                    Toast.LENGTH_LONG).show();
        } else if (size < request.getMinAllowedFileSize()) {
            result = false;

            Toast.makeText(activity,
                    activity.getString(R.string.formUploadErrorSizeTooSmall),
                    Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onImagesChosen(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Logger.debug(list);
        // The UI is refreshed before any checks, so it also refreshes for an empty list or a
        // failed pick.
        refreshUi();

        if (list.isEmpty()) {
            return;
        }

        if (getPendingRequest() != null) {
            // Only the first chosen image is used.
            ChosenImage image = (ChosenImage) list.get(0);
            if (!image.isSuccess()) {
                Toast.makeText(activity, R.string.formImagePickError, Toast.LENGTH_SHORT).show();
                return;
            }
            FilePickRequest request = getPendingRequest();
            if (request != null) {
                TrackingService.Companion companion = TrackingService.Companion;
                TrackingService service = companion.getInstance();
                // Since && binds tighter than ||, the upload is blocked when there is no service
                // instance, when the service state is inactive, or when offline uploads are off
                // and the state is not CONNECTED.
                if (service == null || !companion.getState().isActive() ||
                        !getStorage().getOfflineFileUploads() &&
                                companion.getState() != ConnectionState.CONNECTED) {
                    Toast.makeText(activity,
                            activity.getString(R.string.formUploadErrorNoConnection),
                            Toast.LENGTH_LONG).show();
                    // This and the other early returns keep the pending request, so the user can
                    // pick again for the same request.
                    return;
                }
                String name;

                String fileName = image.getDisplayName();
                Intrinsics.checkNotNullExpressionValue(fileName, "image.displayName");

                if (!isExtensionAllowed(fileName,
                        request.getAllowedFileExtensions())) {
                    return;
                }

                if (!isSizeAllowed(image.getSize())) {
                    return;
                }

                // Keeping the name uses the picker's display name; otherwise a counter-based name
                // is built.
                if (request.getKeepName()) {
                    name = image.getDisplayName();
                } else {
                    name = buildImageName(image);
                }
                Intrinsics.checkNotNullExpressionValue(name, "name");
                request.onImageChosen(service, name, image);
            }
            // Reached only after the request has received the image. Both the request and the
            // saved picker path are cleared, so a restore will not reinitialize the camera.
            setPendingRequest(null);
            pickerPath = null;
        }
    }

    @Override
    public void onFilesChosen(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Logger.debug(list);
        refreshUi();

        if (list.isEmpty()) {
            return;
        }

        // Only the first file is used.
        ChosenFile file = (ChosenFile) list.get(0);
        FilePickRequest request = getPendingRequest();
        if (request != null) {
            String name;
            TrackingService.Companion companion = TrackingService.Companion;
            TrackingService service = companion.getInstance();
            if (service == null || !companion.getState().isActive() ||
                    !getStorage().getOfflineFileUploads() &&
                            companion.getState() != ConnectionState.CONNECTED) {
                Toast.makeText(activity,
                        activity.getString(R.string.formUploadErrorNoConnection),
                        Toast.LENGTH_LONG).show();
                return;
            }

            name = file.getDisplayName();
            Intrinsics.checkNotNullExpressionValue(name, "file.displayName");
            if (!isExtensionAllowed(name, request.getAllowedFileExtensions())) {
                return;
            }

            if (!isSizeAllowed(file.getSize())) {
                return;
            }

            // Unlike the image path, the file goes to the request without a generated name.
            request.onFileChosen(service, file);
        }

        // The request is cleared here even when none was pending. The picker path is left as it
        // was.
        setPendingRequest(null);
    }

    protected final CameraImagePicker getCameraPicker() {
        return cameraPicker;
    }

    protected final VideoPicker getVideoPicker() {
        return videoPicker;
    }

    protected FilePickRequest getPendingRequest() {
        return pendingRequest;
    }

    protected void setPendingRequest(FilePickRequest filePickRequest) {
        pendingRequest = filePickRequest;
    }

    protected final void setPickerPath(String str) {
        pickerPath = str;
    }

    protected final ImagePicker getImagePicker() {
        return imagePicker;
    }

    protected final FilePreferenceStorage getStorage() {
        return (FilePreferenceStorage) storageLazy.getValue();
    }

    @Override
    public Koin getKoin() {
        // Uses Koin's default component lookup, which is what the storage initializer resolves
        // through.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

}
