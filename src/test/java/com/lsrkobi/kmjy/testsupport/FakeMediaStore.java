// Stand-in for the device's media store (the MediaStore provider), which Robolectric, the host here, does not have.
package com.lsrkobi.kmjy.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store, as far as the app reads it: the audio and video files a test puts on
 * the device. A query answers the columns asked for (all known ones when none are named); the
 * selection is not applied; the cursors it answers are kept, so a test can see that the app closed
 * them. Inserts (a saved video, a ringtone) are kept as rows.
 */
public class FakeMediaStore extends ContentProvider {
    private static final List<Map<String, Object>> AUDIO = new ArrayList<>();
    private static final List<Map<String, Object>> VIDEO = new ArrayList<>();
    /** Every cursor the store has answered since install. */
    private static final List<Cursor> CURSORS = new ArrayList<>();

    /** Registers the store for the media authority and empties it. */
    public static void install() {
        AUDIO.clear();
        VIDEO.clear();
        CURSORS.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    public static void addAudio(File file) {
        AUDIO.add(row(file, "audio/" + extension(file)));
    }

    public static void addVideo(File file) {
        VIDEO.add(row(file, "video/" + extension(file)));
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static Map<String, Object> row(File file, String mimeType) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(MediaStore.MediaColumns._ID, (long) (AUDIO.size() + VIDEO.size() + 1));
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.Audio.Media.TITLE_KEY, file.getName());
        row.put(MediaStore.Audio.Media.ARTIST, "<unknown>");
        row.put(MediaStore.MediaColumns.DURATION, TestMedia.durationMs(file.getPath()));
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.BUCKET_ID, (long) file.getParent().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        return row;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = uri.getPath() != null && uri.getPath().contains("video") ? VIDEO
                : uri.getPath() != null && uri.getPath().contains("audio") ? AUDIO : all();
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[]{MediaStore.MediaColumns._ID} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        synchronized (CURSORS) {
            CURSORS.add(cursor);
        }
        return cursor;
    }

    /** True once every cursor the store answered has been closed by its reader. */
    public static boolean cursorsClosed() {
        synchronized (CURSORS) {
            for (Cursor cursor : CURSORS) {
                if (!cursor.isClosed()) {
                    return false;
                }
            }
            return true;
        }
    }

    private static List<Map<String, Object>> all() {
        List<Map<String, Object>> rows = new ArrayList<>(AUDIO);
        rows.addAll(VIDEO);
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = AUDIO.size() + VIDEO.size() + 1;
        row.put(MediaStore.MediaColumns._ID, id);
        (uri.getPath() != null && uri.getPath().contains("video") ? VIDEO : AUDIO).add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
