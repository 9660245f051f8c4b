package s3;

/** Stand-in for ExoPlayer 2.11's PlaybackParameters: only named in listener signatures. */
public final class n0_2 {
}
