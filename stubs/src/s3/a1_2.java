package s3;

/** Stand-in for ExoPlayer 2.11's Timeline: only named in listener signatures. */
public abstract class a1_2 {
}
