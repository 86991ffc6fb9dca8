package com.elralix.android.tracker.task.entity;

import static org.junit.Assert.assertEquals;

import com.elralix.android.tracker.storage.TaskRoomDatabase;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.file.FilesHolder;
import com.elralix.android.tracker.task.entity.file.LocalFileData;
import com.elralix.android.tracker.upload.entity.FileInfo;
import com.elralix.android.tracker.upload.entity.UploadState;
import java.util.Collections;
import java.util.List;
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
        first.getUploads().getList().add(new ExtendedUploadCredentials(7L,
                new LocalFileData("photo", "a.jpg", 3, "file:///a.jpg", null, null, null), "u1", UploadState.CREATED));
        assertEquals(1, dao.insertTasks(Collections.singletonList(first), null, null));

        Task changed = TaskListRulesTest.task(5, "changed", "done", 6000, 1);
        changed.setFiles(new FilesHolder(Collections.singletonList(file(12))));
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
}
