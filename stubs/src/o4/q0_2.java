package o4;

/** Stand-in for ExoPlayer 2.11's TrackGroupArray: only named in listener signatures. */
public final class q0_2 {
}
