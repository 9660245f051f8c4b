package o4;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import h5.r_2;
import s3.e0_2;

/** Stand-in for ExoPlayer 2.11's SingleSampleMediaSource: one side-loaded track, such as a subtitle file. */
public final class o0_2 extends b_2 {
  public final Uri uri;
  public final e0_2 format;

  private o0_2(Uri uri, e0_2 format) {
    this.uri = uri;
    this.format = format;
  }

  @Override
  public List<e0_2> getTextFormats() {
    return Collections.singletonList(format);
  }

  /** SingleSampleMediaSource.Factory */
  public static final class b_2 {
    public b_2(r_2 dataSourceFactory) {
    }

    /** createMediaSource; the stand-in has no use for the duration */
    public o0_2 a(Uri uri, e0_2 format, long durationUs) {
      return new o0_2(uri, format);
    }
  }
}
