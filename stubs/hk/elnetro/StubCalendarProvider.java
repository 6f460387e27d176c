// Stand-in for Android's calendar provider: keeps its rows in memory.
package hk.elnetro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StubCalendarProvider extends ContentProvider {

  private final List<ContentValues> rows = new ArrayList<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    values.put(BaseColumns._ID, rows.size() + 1);
    rows.add(values);
    return ContentUris.withAppendedId(uri, rows.size());
  }

  /**
   * Ignores selection, selectionArgs and sortOrder and returns every row, unlike Android's
   * calendar provider, which filters rows by the selection.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    for (ContentValues row : rows) {
      cursor.addRow(Arrays.stream(projection).map(row::get).toArray());
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }
}
