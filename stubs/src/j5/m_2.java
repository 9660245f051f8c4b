package j5;

/** Stand-in for ExoPlayer 2.11's VideoListener; the stand-in player decodes no video, so it never calls it. */
public interface m_2 {
  /** onVideoSizeChanged */
  void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

  /** onRenderedFirstFrame */
  void y();
}
