// Plays React Native's part for README's example.
package hk.elnetro;

import android.app.Activity;
import android.provider.CalendarContract;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android framework, so the example runs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarExample {

  /**
   * Registers the in-memory provider under the calendar authority and builds a resumed activity.
   * onHostResume gives the React context that activity as its current one.
   */
  static CalendarManager start() {
    Robolectric.buildContentProvider(StubCalendarProvider.class).create(CalendarContract.AUTHORITY);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactApplicationContext reactContext = new ReactApplicationContext(activity);
    reactContext.onHostResume(activity);
    // This cast holds because CalendarPackage returns exactly one module, a CalendarManager.
    return (CalendarManager) new CalendarPackage().createNativeModules(reactContext).get(0);
  }

  @Test
  public void run() {
    CalendarManager module = start();
    // Reads comma-separated names from the "calendars" system property. If the property is unset,
    // split throws NullPointerException.
    for (String name : System.getProperty("calendars").split(",")) {
      // Each callback prints the calendar name followed by the arguments it received.
      module.createCalendar(name, args -> System.out.println(name + " " + Arrays.toString(args)));
    }
  }
}
