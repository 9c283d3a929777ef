/*
 * Registers itself under the "media" authority through install() and answers every query with
 * MatrixCursor rows built from two fixed title lists. URIs whose first path segment is "internal"
 * get TONES. Other volumes get SONGS when the selection is null or mentions is_music. Each row is
 * filled column by column from the requested projection, so callers receive exactly the columns
 * they asked for. The static answersSongs flag is shared across tests and makes every non-internal
 * query return null. A numeric last path segment narrows the answer to the single row with that
 * _id.
 */
package welrara.com.AlarmClockVersionPro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the device's media provider: its ring tones (internal volume) and songs
 * (external volume), a few rows each, answered for whatever columns are asked for.
 */
public class MediaStoreRows extends ContentProvider {
    static final String[] TONES = {"Bell", "Chime"};
    static final String[] SONGS = {"Morning Song", "Night Song", "Rain"};
    /** False: the media store gives no answer for songs. */
    static boolean answersSongs = true;

    public static void install() {
        Robolectric.buildContentProvider(MediaStoreRows.class).create("media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        boolean internal = path.get(0).equals("internal");
        if (!internal && !answersSongs) {
            return null;
        }
        // ring tones are internal; songs are the external rows that the music query asks for
        boolean songs = !internal && (selection == null || selection.contains("is_music"));
        // A non-internal query that is not a music query gets an empty array, so the cursor has
        // the requested columns but no rows.
        String[] titles = internal ? TONES : songs ? SONGS : new String[0];
        String last = path.get(path.size() - 1);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < titles.length; i++) {
            // A trailing number picks one row. For .../media/2 only i == 1 passes, giving _id 2. A
            // non-numeric last segment such as "media" keeps every row.
            if (last.matches("\\d+") && Integer.parseInt(last) != i + 1) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // _id is the 1-based position in the list. A projection entry wrapped in double
                // quotes is treated as a literal and comes back without its quotes. Any other
                // column not named here reads as "1".
                row[c] = column.equals("_id") ? (Object) (i + 1)
                        : column.equals("title") ? titles[i]
                        : column.equals("artist") ? "Artist"
                        : column.equals("_data") ? "/sdcard/Music/" + titles[i] + ".mp3"
                        : column.startsWith("\"") ? column.replace("\"", "")
                        : column.equals("title_key") ? titles[i] : "1";
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
