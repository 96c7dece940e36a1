// Stand-in for the device's media store (the content provider under authority "media"), written
// for this project: Robolectric has none. When created it lists every picture it finds under the
// external storage, as the media scanner would have (the bucket is the picture's folder), in an
// SQLite table answering MediaStore.Images queries, per-picture queries (.../images/media/<id>)
// included; thumbnails are never made, so their table stays empty. An inserted picture
// (MediaStore.Images.Media.insertImage) is written to the storage's Pictures folder.
package org.alrebex.stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the device's provider, it keeps rows only in memory, ignores a URI's volume segment and
 * never fills date_added, date_modified or is_pending.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " width INTEGER, height INTEGER, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, is_pending INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, image_id INTEGER, _data TEXT, width INTEGER, height INTEGER)");
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            if (size.outWidth <= 0)
                continue;
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("_display_name", file.getName());
            values.put("mime_type", size.outMimeType);
            values.put("width", size.outWidth);
            values.put("height", size.outHeight);
            values.put("bucket_display_name", folder.getName());
            db.insert("images", null, values);
        }
    }

    /** Content URIs are content://media/<volume>/images/{media|thumbnails}[/<id>]. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 3) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{path.get(3)});
        }
        return db.query(path.get(2).equals("thumbnails") ? "thumbnails" : "images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), values.getAsString("_display_name"));
        values.put("_data", file.getPath());
        values.put("bucket_display_name", file.getParentFile().getName());
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst())
                throw new FileNotFoundException(uri.toString());
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The real provider applies selection and selectionArgs; here only the id in the last
        // segment counts, so a collection URI updates no row.
        return db.update("images", values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Likewise ignores the selection, so a collection URI deletes nothing.
        return db.delete("images", "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        // Null here; the real provider names the MIME type.
        return null;
    }
}
