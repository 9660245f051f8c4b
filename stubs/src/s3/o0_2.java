package s3;

/** Stand-in for ExoPlayer 2.11's PlaybackPreparer. */
public interface o0_2 {
  /** preparePlayback */
  void Q();
}
