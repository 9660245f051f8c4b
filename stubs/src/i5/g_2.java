package i5;

import android.util.Pair;

/** Stand-in for ExoPlayer 2.11's ErrorMessageProvider. */
public interface g_2<T extends Throwable> {
  /** getErrorMessage: an error code and the text to show */
  Pair<Integer, String> a(T throwable);
}
