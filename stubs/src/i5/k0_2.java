package i5;

import android.content.Context;
import android.os.Build;

/** Stand-in for ExoPlayer 2.11's Util: the two members the app reads. */
public final class k0_2 {
  /** SDK_INT; not final here, so that a test can act as an older platform */
  public static int a = Build.VERSION.SDK_INT;

  private k0_2() {}

  /** getUserAgent */
  public static String Y(Context context, String applicationName) {
    return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
  }
}
