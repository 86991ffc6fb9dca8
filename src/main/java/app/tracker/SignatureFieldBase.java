/*
 * Base form-field view for file attachments. Binding stores the FormEnvironment, removes file ids
 * from the value that match neither an upload credential nor a stored file for this field, and
 * then calls the subclass's bindRest. Delete and cancel actions first show a confirmation dialog,
 * then change the value and notify the adapter. The remaining helpers find active uploads and
 * pending files, format sizes, check the file limit, and open files through FileProvider or the
 * image viewer. Most helpers dereference getFormEnv(), so bindField has to run first.
 */
package app.tracker;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.activity.ImageLookActivity;
import com.elralix.android.tracker.storage.FilePreferenceStorage;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.file.FilesHolder;
import com.elralix.android.tracker.task.entity.file.UploadsHolder;
import com.elralix.android.tracker.task.entity.form.FieldValue;
import com.elralix.android.tracker.task.entity.form.FormField;
import com.elralix.android.tracker.task.entity.form.LocalFieldValues;
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField;
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue;
import com.elralix.android.tracker.upload.entity.BasicFileInfo;
import com.elralix.android.tracker.upload.entity.FileInfo;
import com.elralix.android.tracker.upload.entity.FileState;
import com.elralix.xgps.tracker.R;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import net.gotev.uploadservice.UploadService;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public abstract class SignatureFieldBase extends BaseFormFieldView implements KoinComponent
{
	/**
	 * Receives upload removals, form refreshes and requests to process an upload.
	 */
	private final FormAdapterBase adapter;
	protected FormEnvironment formEnv;

	public SignatureFieldBase(
			View view,
			LocalFieldValues localFieldValues,
			FormAdapterBase adapter
	)
	{
		super(view, localFieldValues);
		this.adapter = adapter;
	}

	@Override
	public void bindRest(FormField field, FormEnvironment formEnv)
	{
		bindField((AbstractFileField) field, formEnv);
	}

	protected void bindField(AbstractFileField field, FormEnvironment formEnv)
	{
		// Stored first because getFormEnv and getFileInfos below read it.
		this.formEnv = formEnv;

		{
			// drop file ids that match neither an upload nor a known file
			AbstractFileValue value = (AbstractFileValue) getValue();
			if (value != null)
			{
				List<ExtendedUploadCredentials> uploads = getFormEnv().getUploads().getList();
				// Builds the set of valid ids from upload credentials and this field's stored
				// files. For example, value ids [1,2,3], an upload for 1 and a stored file 3 leave
				// id 2 stale.
				List<Long> uploadsIds = CollectionsKt.<BasicFileInfo>plus(uploads, getFileInfos())
						.stream().map(BasicFileInfo::getId)
						.collect(Collectors.toList());
				List<Long> stale = value.getFileIdValues()
						.stream()
						.filter(id -> !uploadsIds.contains(id))
						.collect(Collectors.toList());
				// Removal runs over the separately collected list, not while streaming the value's
				// own id list.
				for (Long fileId : stale)
				{
					value.tryRemoveValue(fileId);
				}
			}
		}

		// The subclass binds against the already pruned value.
		bindRest(field);
	}

	protected abstract void bindRest(AbstractFileField field);

	private void showDeleteDialog(Function0<Unit> onPositive)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.formFileDeleteDialogText);
		// onPositive runs only on the positive button; cancel just dismisses.
		builder.setPositiveButton(R.string.formFileDeleteDialogPositiveButton, (dialog, which) -> onPositive.invoke());
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * When the file has upload credentials, the adapter is told that upload was removed for this
	 * field key. Otherwise the form refreshes only if an id was actually removed. If nothing
	 * matched, no callback fires.
	 */
	private void removeUpload(long fileId)
	{
		AbstractFileValue value = (AbstractFileValue) getValue();
		final boolean removed = value != null && value.tryRemoveValue(fileId);

		final UploadsHolder uploads = getFormEnv().getUploads();
		final List<ExtendedUploadCredentials> list = uploads != null ? uploads.getList() : null;
		final ExtendedUploadCredentials credentials = list == null ? null : list
				.stream()
				.filter(c -> c.getFileId() == fileId)
				.findFirst()
				.orElse(null);

		if (credentials != null)
		{
			adapter.onUploadRemoved(credentials.getUploadId(), getFieldKey());
		}
		else if (removed)
		{
			adapter.refreshForm();
		}
	}

	/**
	 * Passes the first credentials matching the file id to the adapter for processing; does
	 * nothing when none match.
	 */
	protected final void removeCredentials(long fileId)
	{
		final ExtendedUploadCredentials credentials = getFormEnv().getUploads().getList().stream()
				.filter(c -> c.getFileId() == fileId)
				.findFirst()
				.orElse(null);

		if (credentials != null)
		{
			adapter.processUpload(credentials);
		}
	}

	/**
	 * Stops the running upload before removing the id, then notifies the adapter with a null field
	 * key.
	 */
	private void cancelUpload(@NonNull String uploadId, long fileId)
	{
		UploadService.Companion.stopUpload(uploadId);

		AbstractFileValue value = (AbstractFileValue) getValue();
		if (value != null)
		{
			value.tryRemoveValue(fileId);
		}
		adapter.onUploadRemoved(uploadId, null);
	}

	/**
	 * The removal runs only after the user confirms in the dialog.
	 */
	protected final void scheduleRemove(long fileId)
	{
		showDeleteDialog(() -> {
			removeUpload(fileId);
			return Unit.INSTANCE;
		});
	}

	/**
	 * The cancel runs only after the user confirms in the dialog.
	 */
	protected final void scheduleCancel(@NonNull String uploadId, long fileId)
	{
		showDeleteDialog(() -> {
			cancelUpload(uploadId, fileId);
			return Unit.INSTANCE;
		});
	}

	protected final FormEnvironment getFormEnv()
	{
		return formEnv;
	}

	protected final void setFormEnv(FormEnvironment formEnv)
	{
		this.formEnv = formEnv;
	}

	/**
	 * Returns false when the service instance is absent. It returns true when the state is
	 * CONNECTED, or when the state is offline and the offline-uploads preference is on. A state
	 * that is online but not CONNECTED gives false.
	 */
	protected final boolean isOfflineUploadAllowed()
	{
		TrackingService service = TrackingService.Companion.getInstance();
		if (service == null)
		{
			return false;
		}
		FilePreferenceStorage file = (FilePreferenceStorage) ComponentCallbackExtKt.getKoin(service).getScopeRegistry()
				.getRootScope().get(Reflection.getOrCreateKotlinClass(FilePreferenceStorage.class), null, null);

		ConnectionState connectionState = TrackingService.Companion.getState();
		return connectionState == ConnectionState.CONNECTED
				|| !connectionState.isOnline() && file.getOfflineFileUploads();
	}

	/**
	 * Upload credentials whose file id appears in the value; empty when there is no value.
	 */
	protected final List<ExtendedUploadCredentials> getUploadCredentialsForValue()
	{
		AbstractFileValue value = (AbstractFileValue) getValue();
		if (value == null)
		{
			return CollectionsKt.emptyList();
		}
		List<Long> fileIds = value.getFileIdValues();
		return getFormEnv().getUploads().getList()
				.stream()
				.filter(u -> fileIds.contains(u.getFileId()))
				.collect(Collectors.toList());
	}

	@Override
	public Koin getKoin()
	{
		return KoinComponent.DefaultImpls.getKoin(this);
	}

	/**
	 * Returns the value's files that are stored as uploaded and have no upload credentials. With
	 * value [1,2], where both are uploaded and only 1 has credentials, the result is [file 2].
	 */
	protected final List<FileInfo> getPendingFiles()
	{
		List<ExtendedUploadCredentials> credentials = getUploadCredentialsForValue();
		AbstractFileValue value = (AbstractFileValue) getValue();
		List<Long> fileIdValues = value == null ? null : value.getFileIdValues();

		return fileIdValues == null ? CollectionsKt.<FileInfo>emptyList() : filterUploaded(fileIdValues)
				.stream()
				.filter(file -> credentials.stream()
						.filter(c -> c.getFileId() == file.getId())
						.findAny()
						.orElse(null) == null)
				.collect(Collectors.toList());
	}

	private List<FileInfo> filterUploaded(List<Long> fileIdValues)
	{
		// Keeps only this field's files that are in the value and in the uploaded state.
		return getFileInfos()
				.stream()
				.filter(f -> fileIdValues.contains(f.getId()) && f.getState() == FileState.uploaded)
				.collect(Collectors.toList());
	}

	/**
	 * Files already stored for this field.
	 */
	protected final List<FileInfo> getFileInfos()
	{
		FilesHolder files = getFormEnv().getFiles();
		// A missing files holder yields an empty list rather than null.
		return files == null ? CollectionsKt.<FileInfo>emptyList() : files.forField(getFieldKey());
	}

	protected final FormAdapterBase getAdapter()
	{
		return adapter;
	}

	protected final String formatFileSize(int fileSize)
	{
		if (fileSize < 1024)
		{
			// Bytes
			return fileSize + " B";
		}
		else
		{
			// Kb, Mb, Gb
			int exp = (int) (Math.log(fileSize) / Math.log(1024));
			char unit = ("KMGTPE").charAt(exp - 1);
			return String.format("%.1f %sB", fileSize / Math.pow(1024, exp), unit);
		}
	}

	protected boolean isWithinFileLimit(AbstractFileValue value)
	{
		// With no bound field, maxFiles is -1 and the check is false for every value.
		int maxFiles = getField() == null ? -1 : ((AbstractFileField) getField()).getMaxAllowedFiles();
		return value.getFileIdValues().size() >= 0 && value.getFileIdValues()
				.size() <= maxFiles;
	}

	@Override
	public boolean isValueBindable(FieldValue value)
	{
		return isWithinFileLimit((AbstractFileValue) value);
	}

	protected final void openFile(String fileUri)
	{
		try
		{
			File file = new File(fileUri);

			String extension = FilesKt.getExtension(file);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The content URI uses the authority "<package>.provider", and the read flag lets the
			// viewer open it.
			intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file), mimeType);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// проверка, есть ли у устройства приложение для просмотра файлов
			if (intent.resolveActivity(getContext().getPackageManager()) != null)
			{
				getContext().startActivity(intent);
			}
			else
			{
				Toast.makeText(getContext(), R.string.formOpenFileErrorNoApplications, Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e)
		{
			// Any failure, including FileProvider rejecting the path, is logged and not rethrown.
			Log.e("Error open file", "cant open file=" + fileUri + ", excp message: " + e.getMessage());
		}
	}

	/**
	 * Запуск активити для просмотра изображения
	 *
	 * @param fileUri путь к изображению
	 */
	protected final void showImage(String fileUri)
	{
		showImageWithMime(fileUri, null);
	}

	protected final void showImageWithMime(String fileUri, String mimeType)
	{
		Intent intent = new Intent(getContext(), ImageLookActivity.class);
		intent.putExtra("EXTRAS_URI", fileUri);
		// The mime-type extra is added only when a type is given; showImage passes null.
		if (mimeType != null)
		{
			intent.putExtra("EXTRAS_MIME_TYPE", mimeType);
		}
		getContext().startActivity(intent);
	}
}
