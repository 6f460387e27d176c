/*
 * Tests CalendarManager.createCalendar under Robolectric against the in-memory provider, appending
 * each callback's arguments to answers in call order. The first test creates two calendars, then
 * asks again for the first through a new module and checks that it reuses the stored row. The
 * second test swaps in a provider whose insert returns null and expects an error answer.
 */
package hk.elnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

  /**
   * JUnit makes a new instance for each test, so this list starts empty each time.
   */
  private final List<Object[]> answers = new ArrayList<>();

  @Test
  public void createsLocalCalendarOnceAndFindsItAgain() {
    CalendarManager module = CalendarExample.start();
    for (String name : new String[] {"Timetable", "Exams"}) {
      module.createCalendar(name, answers::add);
    }
    // This module has no activity but shares the same provider, so its answer must match the first
    // one without adding a row; the count of 2 below confirms that.
    new CalendarManager(new com.facebook.react.bridge.ReactApplicationContext(
        RuntimeEnvironment.getApplication())).createCalendar("Timetable", answers::add);
    assertArrayEquals(answers.get(0), answers.get(2));
    // The stub numbers rows in insert order, so Exams, the second insert, gets id 2.
    assertEquals("2", answers.get(1)[1]);
    Cursor cur = RuntimeEnvironment.getApplication().getContentResolver().query(Calendars.CONTENT_URI,
        new String[] {Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE,
            Calendars.CALENDAR_DISPLAY_NAME, Calendars.VISIBLE}, null, null, null);
    assertEquals(2, cur.getCount());
    cur.moveToFirst();
    // Slot 0 of the first answer is null, meaning no error was reported.
    assertArrayEquals(new Object[] {null, "CUHKCUTS", CalendarContract.ACCOUNT_TYPE_LOCAL,
        "Timetable", "1"}, new Object[] {answers.get(0)[0], cur.getString(0), cur.getString(1),
        cur.getString(2), cur.getString(3)});
  }

  @Test
  public void answersErrorWhenProviderRefuses() {
    CalendarManager module = CalendarExample.start();
    // Relies on this later registration taking over the calendar authority for the module's next
    // insert.
    Robolectric.buildContentProvider(RefusingProvider.class).create(CalendarContract.AUTHORITY);
    module.createCalendar("Exams", answers::add);
    assertArrayEquals(new Object[] {"Error", null}, answers.get(0));
  }

  public static class RefusingProvider extends StubCalendarProvider {
    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }
  }
}
