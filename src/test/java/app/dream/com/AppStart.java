/*
 * Runs the app without a display under Robolectric and prints each screen's visible text to
 * standard output instead of asserting anything. open resolves an intent's target class and takes
 * it through the full start-up lifecycle, and print walks the view tree depth first. start opens
 * the launcher screen. When the pin system property is set, it fills the pin field, taps Login,
 * waits for loading to end and prints whichever screen comes next.
 */
package app.dream.com;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.new_fuego_box.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test: creates ZalApp, opens the launcher activity that the manifest
 * names and prints what it shows. With -Dpin=CODE it types the code, taps Login and prints the
 * screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  private static Activity open(Intent intent) throws Exception {
    // The class comes from the intent's component name, so this works for whatever screen the
    // manifest or the previous screen chose.
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs create, start, postCreate, resume and visible, so the screen is laid out before
    // printing.
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  private static void print(Activity screen) {
    System.out.println("== screen: " + screen.getClass().getName());
    print(screen.getWindow().getDecorView());
    // Shows the latest toast of the whole run, or null if there was none, so an error shown as a
    // toast appears in the output.
    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
  }

  private static void print(View view) {
    // A hidden or gone view hides its whole subtree, so the walk stops there.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      // Views without an id print with an empty name, because getResourceEntryName would throw for
      // NO_ID.
      String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
      System.out.println("   " + id + ": \"" + text.getText() + "\"" + (text.getHint() != null ? " (hint " + text.getHint() + ")" : ""));
    }
    if (view instanceof ViewGroup) {
      // Children are visited in order and depth first, so the output follows the layout's order.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    print(screen);
    String pin = System.getProperty("pin");
    // Without -Dpin the run ends after the first screen.
    if (pin == null) return;

    System.out.println("== typing " + pin + " and tapping Login");
    ((TextView) screen.findViewById(R.id.ed_mac)).setText(pin);
    screen.findViewById(R.id.tv_Login_Pin).performClick();
    // The wait for the login reply is capped at 10 seconds of real time.
    long deadline = System.currentTimeMillis() + 10_000;
    // Waiting stops when the screen finishes, when the loading view stops being visible, or when
    // time is up.
    while (!screen.isFinishing() && screen.findViewById(R.id.loginLoadingView).getVisibility() == View.VISIBLE
        && System.currentTimeMillis() < deadline) {
      // The short sleep lets the network thread deliver its reply, and idle then runs what it
      // posted to the main looper.
      Thread.sleep(20);
      shadowOf(getMainLooper()).idle();
    }
    // A started activity means login moved on. Otherwise the login screen is printed again, with
    // its error.
    Intent next = shadowOf(screen).getNextStartedActivity();
    print(next != null ? open(next) : screen);
  }
}
