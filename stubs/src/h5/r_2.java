package h5;

import android.content.Context;

/** Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory: the stand-in sources fetch nothing. */
public class r_2 {
  public r_2(Context context, String userAgent) {
  }
}
