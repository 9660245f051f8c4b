package g4;

/** Stand-in for ExoPlayer 2.11's MediaCodecInfo: a decoder's name. */
public final class a_2 {
  /** name */
  public final String a;

  public a_2(String name) {
    this.a = name;
  }
}
