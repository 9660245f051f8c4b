package g4;

/** Stand-in for ExoPlayer 2.11's MediaCodecUtil: only its query exception is used. */
public final class h_2 {
  private h_2() {}

  /** DecoderQueryException */
  public static final class c_2 extends Exception {
    public c_2(Throwable cause) {
      super("Failed to query underlying media codecs", cause);
    }
  }
}
