package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import h5.r_2;
import o4.b_2;

/** Stand-in for ExoPlayer 2.11's HlsMediaSource: the playlist URI, nothing fetched. */
public final class HlsMediaSource extends b_2 {
  public final Uri uri;

  private HlsMediaSource(Uri uri) {
    this.uri = uri;
  }

  public static final class Factory {
    public Factory(r_2 dataSourceFactory) {
    }

    /** createMediaSource */
    public HlsMediaSource a(Uri uri) {
      return new HlsMediaSource(uri);
    }
  }
}
