/*
 * Stand-in for the device's media store (authority "media"), which the Robolectric host does not
 * have. It is not part of the app: the host registers it for "media" and fills it from a listing
 * file. The video rows live in an in-memory SQLite table, and query() runs the caller's
 * projection, selection, selection args and sort order on that table.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_data TEXT, title TEXT, _display_name TEXT, bucket_display_name TEXT,"
                + " resolution TEXT, _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /**
     * Adds the videos of a listing file: one video a line, its nine columns tab-separated in the
     * table's order. Blank lines and lines starting with '#' are skipped.
     */
    public void load(String listing) throws IOException {
        for (String line : Files.readAllLines(Paths.get(listing))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                db.execSQL("INSERT INTO video VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", line.split("\t", -1));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so every query reads the one video table, unlike the device's media
        // store, which picks the collection from the uri.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri here, where the media store gives a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }
}
