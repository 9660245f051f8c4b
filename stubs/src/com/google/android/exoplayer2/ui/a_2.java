package com.google.android.exoplayer2.ui;

/** Stand-in for ExoPlayer 2.11's PlayerControlView: only its visibility listener is used. */
public final class a_2 {
  private a_2() {}

  /** PlayerControlView.VisibilityListener */
  public interface d_2 {
    /** onVisibilityChange, with View.VISIBLE or View.GONE */
    void e0(int visibility);
  }
}
