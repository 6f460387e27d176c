/*
 * Exposes a React Native method that returns the ID of the calendar with a given display name,
 * creating a local calendar through the CalendarContract provider when none matches.
 * createCalendar first scans existing calendars with findCalendarId and only inserts a new row,
 * built by buildNewCalContentValues and written to the sync-adapter URI from buildCalUri, when
 * that scan yields -1. Results reach JavaScript through an error-first callback: an error string
 * with null, or null with the ID as a string.
 */
package hk.elnetro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CalendarManager extends ReactContextBaseJavaModule {

  private final static Uri CAL_URI = Calendars.CONTENT_URI;
  /**
   * Used as the account name and owner of created calendars and as the account in the insert URI,
   * so those three always agree.
   */
  private static final String ACCOUNT_NAME = "CUHKCUTS";
  private ReactApplicationContext reactContext;
  private Context context;

  public CalendarManager(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "CalendarManager";
  }

  @ReactMethod
  public void createCalendar(String calendarName, Callback callback) {
    // Prefers the current activity when one exists, otherwise falls back to the application
    // context; only its content resolver is used.
    context = reactContext.hasCurrentActivity() ? reactContext.getCurrentActivity() : reactContext;
    // Find existing calendar ID
    Long calId = findCalendarId(context, calendarName);
    // Both helpers return -1 as a sentinel, meaning "no match" here and "insert failed" below.
    if (calId == -1) {
      calId = createAndroidCalendar(context, calendarName);
      if (calId == -1) {
        callback.invoke("Error", null);
        return;
      }
    }
    callback.invoke(null, calId.toString());
  }
  
  private static ContentValues buildNewCalContentValues(String calendarDisplayName) {
    ContentValues cv = new ContentValues();
    cv.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
    cv.put(CalendarContract.Calendars.ACCOUNT_TYPE,
        CalendarContract.ACCOUNT_TYPE_LOCAL);
    cv.put(CalendarContract.Calendars.NAME, calendarDisplayName);
    cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
    cv.put(CalendarContract.Calendars.CALENDAR_COLOR, 0x89CEFA);
    cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
        CalendarContract.Calendars.CAL_ACCESS_EDITOR);
    cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
    cv.put(CalendarContract.Calendars.VISIBLE, 1);
    cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
    return cv;
  }

  /**
   * Creates a new local calendar with the given name, using the CalendarContract provider directly.
   */
  public static Long createAndroidCalendar(Context ctx, String calendarDisplayName) {
    ContentResolver cr = ctx.getContentResolver();
    ContentValues cv = buildNewCalContentValues(calendarDisplayName);
    // Inserted as sync adapter so the local account is accepted
    Uri newUri = cr.insert(buildCalUri(), cv);

    // The provider returns the new row's URI ending in its _ID, so a URI ending in "/7" yields 7;
    // a null URI means the insert failed.
    return newUri == null ? -1L : Long.parseLong(newUri.getLastPathSegment());
  }

  private static Uri buildCalUri() {
    // CalendarContract only accepts sync-adapter writes when the account name and type are also
    // given as query parameters.
    return CAL_URI.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build();
  }

  private Long findCalendarId(Context c, String calendarDisplayName) {
    // Run query
    Cursor cur = null;
    ContentResolver cr = c.getContentResolver();
    String[] projection = new String[] {
    Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME };

    // Submit the query
    cur = cr.query(CAL_URI, projection, null, null, null);

    if (cur.moveToFirst()) { // 成立的時候返回對應的cursor的第一條記錄
      String calName;
      String calID;
      int nameCol = cur.getColumnIndex(projection[1]);
      int idCol = cur.getColumnIndex(projection[0]);

      do {
        // 得到當前行的值
        calName = cur.getString(nameCol);
        calID = cur.getString(idCol);
        // The match is exact and case-sensitive; with duplicate names the first row the cursor
        // returns wins.
        if (calendarDisplayName.equals(calName)) {
          cur.close();
          return Long.valueOf(calID);
        }
      } while (cur.moveToNext()); // 遍歷
    }
    cur.close();
    // Reached for an empty cursor or when no row matches.
    return -1L;
  }

}
