package s3;

import e5.h_2;

/** Stand-in for ExoPlayer 2.11's Player: only its event listener is used. */
public interface q0_2 {
  /** Player.EventListener; each callback does nothing unless overridden. */
  interface a_2 {
    /** onSeekProcessed */
    default void B() {}
    /** onTracksChanged */
    default void G(o4.q0_2 trackGroups, h_2 trackSelections) {}
    /** onTimelineChanged */
    default void N(a1_2 timeline, int reason) {}
    /** onLoadingChanged */
    default void R(boolean isLoading) {}
    /** onTimelineChanged, with the manifest */
    default void V(a1_2 timeline, Object manifest, int reason) {}
    /** onPlayerError */
    default void W(l_2 error) {}
    /** onPlaybackParametersChanged */
    default void d(n0_2 playbackParameters) {}
    /** onShuffleModeEnabledChanged */
    default void f0(boolean shuffleModeEnabled) {}
    /** an int-valued change (repeat mode or suppression reason) that the stand-in player never reports */
    default void g(int reason) {}
    /** an int-valued change (repeat mode or suppression reason) that the stand-in player never reports */
    default void i(int repeatMode) {}
    /** onPlayerStateChanged: states 1 idle, 2 buffering, 3 ready, 4 ended */
    default void j(boolean playWhenReady, int playbackState) {}
    /** onIsPlayingChanged */
    default void m(boolean isPlaying) {}
    /** onPositionDiscontinuity */
    default void p(int reason) {}
  }
}
