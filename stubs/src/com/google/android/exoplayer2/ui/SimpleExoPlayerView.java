package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for ExoPlayer's SimpleExoPlayerView, the older name of PlayerView, which ExoPlayer 2.14 no longer has. */
public final class SimpleExoPlayerView extends PlayerView {
  /**
   * Only the two-argument constructor exists here, whereas ExoPlayer's SimpleExoPlayerView also
   * had constructors taking just a Context or an extra style attribute.
   */
  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
