package g4;

/** Stand-in for ExoPlayer 2.11's MediaCodecRenderer: only its decoder exception is used. */
public abstract class b_2 {
  /** DecoderInitializationException */
  public static final class a_2 extends Exception {
    /** mimeType */
    public final String m;
    /** secureDecoderRequired */
    public final boolean n;
    /** codecInfo, null when no decoder was found */
    public final g4.a_2 o;

    public a_2(String mimeType, boolean secureDecoderRequired, g4.a_2 codecInfo, Throwable cause) {
      super("Decoder init failed: " + mimeType, cause);
      this.m = mimeType;
      this.n = secureDecoderRequired;
      this.o = codecInfo;
    }
  }
}
