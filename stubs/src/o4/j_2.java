package o4;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ExoPlayer 2.11's ConcatenatingMediaSource: its sources are the playlist's items. */
public final class j_2 extends b_2 {
  public final List<b_2> sources = new ArrayList<>();

  /** addMediaSource */
  public void H(b_2 source) {
    sources.add(source);
  }
}
