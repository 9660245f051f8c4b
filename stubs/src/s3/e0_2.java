package s3;

/** Stand-in for ExoPlayer 2.11's Format: a description of a track, nothing more. */
public final class e0_2 {
  public final String id;
  public final String sampleMimeType;
  public final int selectionFlags;
  public final String language;

  private e0_2(String id, String sampleMimeType, int selectionFlags, String language) {
    this.id = id;
    this.sampleMimeType = sampleMimeType;
    this.selectionFlags = selectionFlags;
    this.language = language;
  }

  /** createTextSampleFormat */
  public static e0_2 C(String id, String sampleMimeType, int selectionFlags, String language) {
    return new e0_2(id, sampleMimeType, selectionFlags, language);
  }
}
