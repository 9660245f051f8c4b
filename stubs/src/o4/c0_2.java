package o4;

import java.util.ArrayList;
import java.util.List;

import s3.e0_2;

/** Stand-in for ExoPlayer 2.11's MergingMediaSource: its sources play together as one item. */
public final class c0_2 extends b_2 {
  public final b_2[] sources;

  public c0_2(b_2... sources) {
    this.sources = sources;
  }

  @Override
  public Object getTag() {
    return sources[0].getTag();
  }

  @Override
  public List<e0_2> getTextFormats() {
    List<e0_2> formats = new ArrayList<>();
    for (b_2 source : sources) formats.addAll(source.getTextFormats());
    return formats;
  }
}
