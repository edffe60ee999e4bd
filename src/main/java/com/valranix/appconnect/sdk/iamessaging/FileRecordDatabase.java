package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.network.callbacks.InputStreamRecord;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.ConnectLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores records as files of one directory, one file per record named by the record's file name.
 * All work except {@link #hasFile(String)} runs on one background thread, in call order, and the
 * callbacks are called on that thread.
 */
final class FileRecordDatabase implements AppConnectDataDBI<InputStreamRecord> {

    /**
     * The executor is static, so all instances share one thread. Work for every directory runs one
     * task at a time, and an insert always finishes before a later read or delete starts.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @NonNull
    private final File directory;

    FileRecordDatabase(@NonNull File directory) {
        this.directory = directory;
    }

    /**
     * @return true if a record with the name is stored
     */
    final boolean hasFile(@NonNull String fileName) {
        // This runs on the caller's thread, so it can miss inserts or deletes that are still
        // queued.
        return new File(directory, fileName).isFile();
    }

    @Override
    public final void deleteRecords(@NonNull List<InputStreamRecord> records,
                                    @Nullable Callback<Boolean> callback) {
        // File names are resolved now on the caller's thread. The deletion itself waits behind
        // tasks queued earlier.
        final List<File> files = new ArrayList<>(records.size());
        for (InputStreamRecord record : records) {
            files.add(new File(directory, record.getFileName()));
        }
        executor.execute(new FileDeleteTask(files, callback));
    }

    @Override
    public final void getRecordCount(@NonNull Callback<Long> callback) {
        // Temporary files of writes in progress are not counted.
        executor.execute(() -> callback.onComplete((long) listFiles().size()));
    }

    /**
     * Newest files first; a negative limit reads every record. The stream of a record is opened
     * only when it is asked for.
     */
    @Override
    public final void getTopRecords(@NonNull Callback<List<InputStreamRecord>> callback, int limit) {
        executor.execute(() -> {
            final List<File> files = listFiles();
            // The sort is stable, so files with equal times keep the order the file system listed
            // them in.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            // With 3 files, limit 5 gives 3 records, limit -1 gives all 3 and limit 0 gives an
            // empty list.
            final int count = limit < 0 ? files.size() : Math.min(limit, files.size());
            final List<InputStreamRecord> records = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                records.add(new FileRecord(files.get(i)));
            }
            callback.onComplete(records);
        });
    }

    /**
     * The data is written to a temporary file first, so a failed write never leaves a partial
     * record under the real name.
     */
    @Override
    public final void insert(@NonNull InputStreamRecord record, @Nullable Callback<Boolean> callback) {
        executor.execute(() -> {
            final boolean stored = write(record);
            if (callback != null) {
                callback.onComplete(stored);
            }
        });
    }

    private boolean write(@NonNull InputStreamRecord record) {
        final String fileName = record.getFileName();
        final InputStream input = record.getInputStream();
        // A record without a name or data is not stored, and the callback gets false.
        if (fileName == null || input == null) {
            return false;
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            ConnectLog.getInstance().error("Unable to create directory " + directory);
            return false;
        }
        final File target = new File(directory, fileName);
        final File temp = new File(directory, fileName + ".tmp");
        // Both resources are closed even on failure, so the record's stream is always closed here.
        try (InputStream in = input; OutputStream out = new FileOutputStream(temp)) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            ConnectLog.getInstance().error("Unable to write file " + fileName, e);
            temp.delete();
            return false;
        }
        // The old file is removed first because renameTo may fail onto an existing file. If it
        // cannot be removed, the old record stays and the new data is dropped.
        if (target.exists() && !target.delete()) {
            temp.delete();
            return false;
        }
        // A failed rename leaves the .tmp file behind. listFiles skips it, and the next write of
        // this name overwrites it.
        return temp.renameTo(target);
    }

    @NonNull
    private List<File> listFiles() {
        // File.listFiles returns null for a missing or unreadable directory, and that reads as no
        // records.
        final File[] files = directory.listFiles(file -> file.isFile() && !file.getName().endsWith(".tmp"));
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * A stored record; each call to {@link #getInputStream()} opens the file anew.
     */
    private static final class FileRecord extends InputStreamRecord {

        @NonNull
        private final File file;

        FileRecord(@NonNull File file) {
            // No stream is held. getInputStream opens the file on demand, and the name lets
            // deleteRecords find it.
            super(null, file.getName());
            this.file = file;
        }

        @Nullable
        @Override
        public InputStream getInputStream() {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // The file may have been deleted since it was listed. Callers get null then.
                return null;
            }
        }
    }
}
