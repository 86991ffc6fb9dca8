/*
 * Form adapter for a check-in screen that keeps no values of its own. It passes form edits, file
 * events and uploads to the hosting CheckinFormActivity, its view model and a CheckinStorage taken
 * from Koin. Each edit copies the adapter's state into the view model and redraws the list. File
 * events go to the activity's picker delegate, tagged with the current form id. A footer row holds
 * a submit button that validates the form, stores the state, shows a confirmation and closes the
 * activity after a delay.
 */
package app.tracker;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.checkin.form.CheckinFormActivity;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.form.Form;
import com.elralix.android.tracker.task.entity.form.LocalFieldValues;
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField;
import com.elralix.android.tracker.upload.entity.UploadState;
import com.elralix.xgps.tracker.R;

import java.util.Map;

import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;

public final class CheckinFormAdapter extends FormAdapterBase {
    private final CheckinFormActivity activity;
    private final CheckinStorage uploadRepository;

    public CheckinFormAdapter(CheckinFormActivity context) {
        super(context);
        activity = context;
        // Turned on in the constructor so the list gets the footer row built by
        // onCreateViewHolder, which carries the submit button.
        setFooterEnabled(true);
        // Looked up in Koin's root scope by class, with no qualifier or parameters, so it resolves
        // to the storage registered there rather than one owned by this adapter.
        uploadRepository = (CheckinStorage) ComponentCallbackExtKt.getKoin(context).getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(CheckinStorage.class), null, null);
    }

    /**
     * May return null; every file callback checks for that and drops the event.
     */
    private final FormFileListener getFormListener() {
        return this.activity.getPickerDelegate();
    }

    @Override
    protected boolean isFormSupported(Form form) {
        // Accepts every form.
        return true;
    }

    @Override
    protected void bindValues(TrackingService trackingService, Form form, Map map) {
    }

    @Override
    public void onFormChanged() {
        // Copies the adapter state into the view model on each change, then redraws all rows
        // rather than one.
        this.activity.getViewModel().setState(getState());
        notifyDataSetChanged();
    }

    @Override
    public void onFileAdded(AbstractFileField abstractFileField) {
        FormFileListener formFileListener = getFormListener();
        if (formFileListener != null) {
            // A null form id is sent as -1, so the delegate must read -1 as no current form; the
            // other three file callbacks use the same mapping.
            Integer num = this.activity.getCurrentFormId();
            formFileListener.onFileAdded(num != null ? num.intValue() : -1, abstractFileField);
        }
    }

    @Override
    public void onFileRemoved(AbstractFileField abstractFileField) {
        FormFileListener formFileListener = getFormListener();
        if (formFileListener != null) {
            Integer num = this.activity.getCurrentFormId();
            formFileListener.onFileRemoved(num != null ? num.intValue() : -1, abstractFileField);
        }
    }

    @Override
    public void onFileChanged(AbstractFileField abstractFileField) {
        FormFileListener formFileListener = getFormListener();
        if (formFileListener != null) {
            Integer num = this.activity.getCurrentFormId();
            formFileListener.onFileChanged(num != null ? num.intValue() : -1, abstractFileField);
        }
    }

    @Override
    public void onFileSelected(AbstractFileField abstractFileField) {
        FormFileListener formFileListener = getFormListener();
        if (formFileListener != null) {
            Integer num = this.activity.getCurrentFormId();
            formFileListener.onFileSelected(num != null ? num.intValue() : -1, abstractFileField);
        }
    }

    @Override
    public void onUploadStarted(ExtendedUploadCredentials extendedUploadCredentials) {
        // Without an environment no upload is started and the stored state is left unchanged.
        if (getEnv() == null) {
            return;
        }
        // Starts the upload with the file name, URI, credentials and upload id, then records that
        // same upload id as CREATED.
        ThemeHelper.startUpload(this.activity, extendedUploadCredentials.getLocalFileData().getFileName(), extendedUploadCredentials.getLocalFileData().getFileUri(), extendedUploadCredentials, extendedUploadCredentials.getUploadId());
        this.uploadRepository.updateUploadState(extendedUploadCredentials.getUploadId(), UploadState.CREATED);
    }

    @Override
    public void saveUploadValues(String str, LocalFieldValues localFieldValues) {
        // The stored upload for this id is removed even when no values follow; with null values
        // the method ends after the delete.
        this.uploadRepository.deleteUpload(str);
        if (localFieldValues == null) {
            return;
        }
        this.uploadRepository.saveLocalFieldValues(localFieldValues);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View view = getInflater().inflate(R.layout.checkin_form_footer, viewGroup, false);
        return new FooterViewHolder(view);
    }

    public final CheckinFormActivity getActivity() {
        return this.activity;
    }

    private final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            ViewFinder.findView(view, R.id.formSubmitButton).setOnClickListener(clicked -> onSubmitClick(this, clicked));
        }

        private static final void onSubmitClick(FooterViewHolder holder, View view) {
            holder.submitForm();
        }

        private static final void finishActivity(CheckinFormAdapter adapter) {
            adapter.getHostActivity().finish();
        }

        /**
         * Does nothing when getEnv() is null. With invalid values it shows an error and leaves the
         * activity open. Otherwise it stores the state in the view model first, so the saved
         * values are in place before the activity finishes 1700 ms later.
         */
        public final void submitForm() {
            if (CheckinFormAdapter.this.getEnv() != null) {
                if (!CheckinFormAdapter.this.validate(true)) {
                    CheckinFormAdapter.this.getHostActivity().showMessage(R.string.formSubmissionErrorInvalidValues);
                    return;
                }
                CheckinFormAdapter.this.getActivity().getViewModel().setState(CheckinFormAdapter.this.getState());
                CheckinFormAdapter.this.getHostActivity().showMessage(R.string.checkinSaveFormMessage);
                CheckinFormAdapter adapter = CheckinFormAdapter.this;
                // give the confirmation message time to show before closing
                new Handler().postDelayed(() -> finishActivity(adapter), 1700L);
            }
        }
    }
}
