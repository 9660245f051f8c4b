package s3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import e5.c_2;
import j5.m_2;
import o4.j_2;

/**
 * Stand-in for ExoPlayer 2.11's SimpleExoPlayer. It decodes nothing: it keeps the prepared
 * sources (a ConcatenatingMediaSource's sources are its items), the item index, the play flag and
 * a position that advances with the clock while it plays, and tells its listeners as the real one
 * does: prepare gives BUFFERING, then READY on the next turn of the looper; a seek to another item
 * gives a position discontinuity.
 */
public class z0_2 {
  private static final long TIME_UNSET = Long.MIN_VALUE + 1;

  private final c_2 trackSelector;
  private final Handler handler = new Handler(Looper.myLooper());
  private final List<q0_2.a_2> listeners = new CopyOnWriteArrayList<>();
  private List<o4.b_2> items = Collections.emptyList();
  private int windowIndex;
  private long position;
  private long positionTime;
  private boolean playWhenReady;
  private int state = 1;
  private int videoScalingMode = 1;

  private z0_2(c_2 trackSelector) {
    this.trackSelector = trackSelector;
  }

  /** addListener */
  public void D(q0_2.a_2 listener) {
    listeners.add(listener);
  }

  /** removeListener */
  public void Q(q0_2.a_2 listener) {
    listeners.remove(listener);
  }

  /** removeVideoListener: no video is decoded, so video listeners are never held */
  public void o(m_2 listener) {
  }

  /** prepare */
  public void z0(o4.b_2 source) {
    items = source instanceof j_2 ? ((j_2) source).sources : Collections.singletonList(source);
    selectTracks();
    setState(2);
    handler.post(() -> setState(3));
  }

  /** seekTo, in the current item */
  public void W(long positionMs) {
    j(windowIndex, positionMs);
  }

  /** seekTo; an index outside the playlist throws, as the real IllegalSeekPositionException does */
  public void j(int windowIndex, long positionMs) {
    if (windowIndex < 0 || !items.isEmpty() && windowIndex >= items.size()) {
      throw new IllegalStateException("Illegal seek position: window " + windowIndex);
    }
    position = positionMs == TIME_UNSET ? 0 : positionMs;
    positionTime = SystemClock.elapsedRealtime();
    if (windowIndex != this.windowIndex) {
      this.windowIndex = windowIndex;
      selectTracks();
      for (q0_2.a_2 listener : listeners) listener.p(1);
    }
  }

  /** setPlayWhenReady */
  public void a(boolean playWhenReady) {
    position = getCurrentPosition();
    positionTime = SystemClock.elapsedRealtime();
    this.playWhenReady = playWhenReady;
    for (q0_2.a_2 listener : listeners) listener.j(playWhenReady, state);
  }

  /** getPlayWhenReady */
  public boolean l() {
    return playWhenReady;
  }

  /** getCurrentWindowIndex */
  public int N() {
    return windowIndex;
  }

  /** getCurrentPosition, under its short name */
  public long g() {
    return getCurrentPosition();
  }

  public long getCurrentPosition() {
    boolean playing = playWhenReady && state == 3;
    return position + (playing ? SystemClock.elapsedRealtime() - positionTime : 0);
  }

  /** getCurrentTag: the tag of the item now playing */
  public Object U() {
    o4.b_2 source = getCurrentSource();
    return source == null ? null : source.getTag();
  }

  public o4.b_2 getCurrentSource() {
    return items.isEmpty() ? null : items.get(windowIndex);
  }

  /** setVideoScalingMode */
  public void F0(int videoScalingMode) {
    this.videoScalingMode = videoScalingMode;
  }

  public int getVideoScalingMode() {
    return videoScalingMode;
  }

  /** Reports a playback error to the listeners, as a failing renderer would; the player goes idle. */
  public void reportError(l_2 error) {
    setState(1);
    for (q0_2.a_2 listener : listeners) listener.W(error);
  }

  /** Reports that the last item has played to its end, as the real player does when it gets there. */
  public void reportEnded() {
    setState(4);
  }

  /** release */
  public void B0() {
    handler.removeCallbacksAndMessages(null);
    listeners.clear();
    state = 1;
  }

  private void selectTracks() {
    o4.b_2 source = getCurrentSource();
    trackSelector.setTextFormats(source == null ? Collections.<e0_2>emptyList() : source.getTextFormats());
  }

  private void setState(int state) {
    position = getCurrentPosition();
    positionTime = SystemClock.elapsedRealtime();
    this.state = state;
    for (q0_2.a_2 listener : listeners) listener.j(playWhenReady, state);
  }

  /** SimpleExoPlayer.Builder */
  public static final class b_2 {
    private c_2 trackSelector;

    public b_2(Context context, k_2 renderersFactory) {
    }

    /** setTrackSelector */
    public b_2 b(c_2 trackSelector) {
      this.trackSelector = trackSelector;
      return this;
    }

    /** build */
    public z0_2 a() {
      return new z0_2(trackSelector);
    }
  }
}
