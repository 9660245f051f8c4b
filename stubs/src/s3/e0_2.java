package s3;

/** Stand-in for ExoPlayer 2.11's Format: a description of a track, nothing more. */
public final class e0_2 {
  public final String sampleMimeType;
  public final String language;

  private e0_2(String sampleMimeType, String language) {
    this.sampleMimeType = sampleMimeType;
    this.language = language;
  }

  /** createTextSampleFormat; the stand-in keeps no id or selection flags */
  public static e0_2 C(String id, String sampleMimeType, int selectionFlags, String language) {
    return new e0_2(sampleMimeType, language);
  }
}
