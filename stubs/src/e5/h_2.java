package e5;

/** Stand-in for ExoPlayer 2.11's TrackSelectionArray: only named in listener signatures. */
public final class h_2 {
}
