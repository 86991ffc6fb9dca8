package com.elralix.android.tracker.task.entity;

import static com.elralix.android.tracker.task.entity.TaskCustomFieldTypeConverter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elralix.android.tracker.entity.custom.field.CustomFieldValue;
import com.elralix.android.tracker.entity.custom.field.employee.EmployeeCustomFieldValue;
import com.elralix.android.tracker.place.storage.CustomFieldTypeConverter;
import com.elralix.android.tracker.storage.TaskRoomDatabase;
import com.elralix.android.tracker.task.entity.file.FilesHolderConverter;
import com.elralix.android.tracker.task.entity.file.UploadsHolder;
import com.elralix.android.tracker.task.entity.file.UploadsHolderConverter;
import com.elralix.android.tracker.task.entity.form.Form;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.file.FilesHolder;
import com.elralix.android.tracker.task.entity.file.LocalFileData;
import com.elralix.android.tracker.upload.entity.FileInfo;
import com.elralix.android.tracker.upload.entity.UploadState;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task DAO stores tasks through its converters and merges a server update into the stored task. */
@RunWith(RobolectricTestRunner.class)
public class TaskDaoTest {
    private static FileInfo file(long id) {
        FileInfo f = new FileInfo();
        f.setId(id);
        f.setName("f" + id + ".jpg");
        return f;
    }

    /** Room refuses the main thread, as the app's sync does: the DAO runs on a worker. */
    @Test
    public void updateKeepsFilesAndUploads() throws Exception {
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> { storeThenUpdate(); return null; }).get();
    }

    private void storeThenUpdate() throws Exception {
        TaskDao dao = TaskRoomDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).taskDao();
        Task first = TaskListRulesTest.task(5, "first", "assigned", 5000, 1);
        first.setFiles(new FilesHolder(Collections.singletonList(file(11))));
        first.getUploads().getList().add(new ExtendedUploadCredentials(11L,
                new LocalFileData("photo", "a.jpg", 3, "file:///a.jpg", null, null, null), "u1", UploadState.CREATED));
        assertEquals(1, dao.insertTasks(Collections.singletonList(first), null, null));

        Task changed = TaskListRulesTest.task(5, "changed", "done", 6000, 1);
        changed.setFiles(new FilesHolder(Collections.singletonList(file(12))));
        // A change packet with a form and only the new file: the upload of the older file stays.
        changed.setForm(stringToForm(TaskFormActivityTest.FORM.replace('\'', '"')));
        assertEquals(0, dao.insertTasks(Collections.singletonList(changed), null, null, true));

        Task stored = dao.getTask(5);
        assertEquals("changed", stored.getLabel());
        assertEquals(TaskStatus.done, stored.getStatus());
        List<FileInfo> files = stored.getFiles().getFiles();
        assertEquals(2, files.size());
        assertEquals("u1", stored.getUploads().getList().get(0).uploadId);
        assertEquals("a.jpg", stored.getUploads().getList().get(0).localFileData.getFileName());
        assertEquals(first.getLocation(), stored.getLocation());
    }

    /** The columns' converters read back what they write: forms, custom field values, files and uploads. */
    @Test
    public void convertersRoundTrip() throws Exception {
        Form form = stringToForm(TaskFormActivityTest.FORM.replace('\'', '"'));
        String formJson = formToString(form);
        assertEquals(10, stringToForm(formJson).getFields().size());
        assertEquals(formJson, formToString(stringToForm(formJson)));
        assertNull(formToString(null));
        assertNull(stringToForm(null));

        Map<String, CustomFieldValue> fields = CustomFieldTypeConverter.readFieldMap("{\"1\":{\"type\":\"text\",\"value\":"
                + "\"Ring\"},\"5\":{\"type\":\"employee\",\"value\":7},\"6\":{\"type\":\"file\",\"value\":[11]}}");
        assertEquals(7L, (long) ((EmployeeCustomFieldValue) fields.get("5")).getValue());
        assertEquals(fields, CustomFieldTypeConverter.readFieldMap(CustomFieldTypeConverter.writeFieldMap(fields)));

        List<FileInfo> files = Arrays.asList(file(11), file(12));
        assertEquals(files, stringToFilesHolder(filesHolderToString(new FilesHolder(files))).getFiles());
        assertEquals(files, FilesHolderConverter.stringToFilesList(FilesHolderConverter.filesListToString(files)));
        assertNull(stringToFilesHolder(null));

        UploadsHolder uploads = new UploadsHolder();
        assertNull(uploadsHolderToString(uploads));
        assertTrue(stringToUploadsHolder(null).getList().isEmpty());
        uploads.getList().add(new ExtendedUploadCredentials(7L,
                new LocalFileData("photo", "a.jpg", 3, "file:///a.jpg", null, null, null), "u1", UploadState.ERROR));
        ExtendedUploadCredentials back = stringToUploadsHolder(uploadsHolderToString(uploads)).getList().get(0);
        assertEquals("u1", back.uploadId);
        assertEquals(UploadState.ERROR, back.getState());
        assertEquals("a.jpg", back.localFileData.getFileName());
        assertEquals("u1", UploadsHolderConverter.stringToCredentialList(UploadsHolderConverter.listToString(uploads.getList())).get(0).uploadId);
    }
}
