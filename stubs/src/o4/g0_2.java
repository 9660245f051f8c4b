package o4;

import android.net.Uri;

import h5.r_2;

/** Stand-in for ExoPlayer 2.11's ProgressiveMediaSource: a URI and a tag. */
public final class g0_2 extends b_2 {
  public final Uri uri;
  private final Object tag;

  private g0_2(Uri uri, Object tag) {
    this.uri = uri;
    this.tag = tag;
  }

  @Override
  public Object getTag() {
    return tag;
  }

  /** ProgressiveMediaSource.Factory */
  public static final class a_2 {
    private Object tag;

    public a_2(r_2 dataSourceFactory) {
    }

    /** setTag */
    public a_2 b(Object tag) {
      this.tag = tag;
      return this;
    }

    /** createMediaSource */
    public g0_2 a(Uri uri) {
      return new g0_2(uri, tag);
    }
  }
}
