package e5;

/** Stand-in for ExoPlayer 2.11's AdaptiveTrackSelection: the stand-in selector adapts nothing. */
public final class a_2 {
  /** AdaptiveTrackSelection.Factory */
  public static final class d_2 {
  }
}
