package o4;

import java.util.Collections;
import java.util.List;

import s3.e0_2;

/** Stand-in for ExoPlayer 2.11's BaseMediaSource: nothing is loaded, a source only says what it plays. */
public abstract class b_2 {
  /** The tag given to the source's factory, or null. */
  public Object getTag() {
    return null;
  }

  /** The text (subtitle) formats that the source carries, in order. */
  public List<e0_2> getTextFormats() {
    return Collections.emptyList();
  }
}
