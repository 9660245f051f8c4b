package n9;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for a styled-toast library: a plain Toast with the message; the style (3 = error) is not drawn. */
public final class a_2 {
  private a_2() {}

  public static Toast c(Context context, CharSequence message, int duration, int type) {
    return Toast.makeText(context, message, duration);
  }
}
