package s3;

/** Stand-in for ExoPlayer 2.11's ExoPlaybackException. */
public final class l_2 extends Exception {
  /** The error type; 1 is a renderer error. */
  public final int m;

  public l_2(int type, Exception cause) {
    super(cause);
    this.m = type;
  }

  /** getRendererException */
  public Exception e() {
    return (Exception) getCause();
  }
}
