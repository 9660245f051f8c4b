/*
 * Runs PlayerExo under Robolectric, with real ExoPlayer playback of small files written at test
 * time. The tests cover movie and series resume and saved positions, new intents, HLS versus
 * progressive URLs with extra subtitle files, controller keys, the stretch setting, the track
 * dialog and error messages. Each test writes its media to disk, puts rows straight into Room with
 * SQL, and launches the activity through the same static launch methods that other screens use. It
 * then steps the main looper in small amounts so the playback thread can move forward. After each
 * test the static cache manager is cleared so the next application starts afresh.
 */
package app.dream.com.ui.exo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.dream.com.ZalApp;
import app.dream.com.data.db.ContentDao;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.new_fuego_box.app.R;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerExoTest {

  /** ZalApp keeps its CacheManager in a static field; each test's application needs its own. */
  @After
  public void forgetCacheManager() {
    ReflectionHelpers.setStaticField(ZalApp.class, "cacheManager", null);
  }

  private static void insert(String sql, Object... values) {
    // Writes through the raw SQLite handle, not the DAO, so the rows exist before PlayerExo reads
    // them. The values bind to the ? marks in order.
    ZalApp.getDatabase().getOpenHelper().getWritableDatabase().execSQL(sql, values);
  }

  private static String file(String name, byte[] content) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    Files.write(file.toPath(), content);
    return "file://" + file.getPath();
  }

  /**
   * A 100-second A-law WAV file. No renderer here decodes A-law, so the player plays it by its
   * own clock, which is Robolectric's.
   */
  private static String video(String name) throws Exception {
    // One byte per sample at 100 samples a second, so the 10,000 data bytes last 100 seconds.
    int rate = 100, size = 100 * rate;
    // A 44-byte header followed by the sample bytes; RIFF numbers are little-endian.
    ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
    // The RIFF size is 36 plus the data size. The fmt chunk is 16 bytes: format 6, one channel,
    // sample rate and byte rate of 100, block align 1 and 8 bits per sample.
    wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
        .putShort((short) 6).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
        .put("data".getBytes()).putInt(size);
    return file(name, wav.array());
  }

  private static String subtitles(String name) throws Exception {
    // One cue reading Hi from 0 to 9 seconds, which is enough for a text track to appear.
    String ttml = "<tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div><p begin=\"0s\" end=\"9s\">Hi</p></div></body></tt>";
    return file(name, ttml.getBytes(StandardCharsets.UTF_8));
  }

  /** Runs the main looper 10 ms at a time, giving the player's own thread its turn, until done. */
  private static void until(BooleanSupplier done) throws InterruptedException {
    // At most 1,000 rounds, about 10 seconds of looper time. The assert after the loop fails the
    // test if the condition never became true.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(2);
    }
    assertTrue(done.getAsBoolean());
  }

  /** Starts PlayerExo with the intent that a launch method sends from another screen. */
  private static ActivityController<PlayerExo> launch(Consumer<Activity> launcher, String... subtitles) {
    // The launch method is called on a plain Activity, and Robolectric records the intent it
    // starts rather than starting it.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    launcher.accept(host);
    Intent intent = shadowOf(host).getNextStartedActivity();
    // Subtitle URIs go onto that intent as the subtitles extra.
    if (subtitles.length > 0) intent.putExtra("subtitles", subtitles);
    // setup runs the whole start-up lifecycle, so the player already exists when the test body
    // reads it.
    return Robolectric.buildActivity(PlayerExo.class, intent).setup();
  }

  private static String title(PlayerExo player) {
    return ((TextView) player.findViewById(R.id.title_text)).getText().toString();
  }

  @Test
  public void movieStartsAtItsStoredTimeAndStopStoresThePosition() throws Exception {
    String url = video("movie.wav");
    // The stored 60,000 ms is where this movie must start.
    insert("INSERT INTO MoviesModel (id, name, logo, playerTime) VALUES (?, ?, ?, ?)", 7, "Big Movie", "", 60_000);
    ActivityController<PlayerExo> controller = launch(host -> PlayerExo.launchMovie(host, "movies", 7, url));
    PlayerExo activity = controller.get();
    // The player must reach STATE_READY before its position and the views are checked.
    until(() -> activity.player.getPlaybackState() == Player.STATE_READY);
    assertEquals("Big Movie", title(activity));
    assertEquals(url, activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
    // A 500 ms tolerance allows for the player clock moving on while the looper runs.
    assertEquals(60_000, activity.player.getCurrentPosition(), 500);
    assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.select_tracks_button).getVisibility());

    // Playing five more seconds makes the saved time differ from the stored one.
    until(() -> activity.player.getCurrentPosition() >= 65_000);
    // Pausing and stopping must write the position back, about 65,000 ms.
    controller.pause().stop();
    assertEquals(65_000, ZalApp.getDatabase().getDao().getMovie(7).getPlayerTime(), 500);
  }

  @Test
  public void seriesQueuesTheSeasonAndFollowsTheEpisodePlaying() throws Exception {
    // selectedEpisode starts at 0 so the test can see it change.
    insert("INSERT INTO SeriesModel (id, name, logo, selectedEpisode) VALUES (?, ?, ?, ?)", 3, "Show", "", 0);
    String episode = "INSERT INTO EpisodeModel (id, seriesId, season, name, url, playerTime) VALUES (?, ?, ?, ?, ?, ?)";
    // Columns are id, seriesId, season, name, url and playerTime. Season 1 has three episodes; the
    // season 2 row must stay out of the queue.
    insert(episode, "31", "3", "1", "Pilot", video("31.wav"), 0);
    insert(episode, "32", "3", "1", "Second", video("32.wav"), 12_000);
    insert(episode, "33", "3", "1", "Third", video("33.wav"), 0);
    insert(episode, "41", "3", "2", "Other season", video("41.wav"), 0);
    // After the category come series 3, season 1 and episode index 1, which is the second episode.
    ActivityController<PlayerExo> controller = launch(host -> PlayerExo.launchSeries(host, "series", 3, 1, 1, null));
    PlayerExo activity = controller.get();
    // The title joins the series and episode names with " - ".
    assertEquals("Show - Second", title(activity));
    // The whole season is queued, so the second episode is window 1, and it resumes at its stored
    // 12,000 ms.
    assertEquals(1, activity.player.getCurrentWindowIndex());
    assertEquals(12_000, activity.player.getCurrentPosition(), 500);
    // Each window's tag is its EpisodeModel, which tells the player which episode row is playing.
    assertEquals("32", ((EpisodeModel) activity.player.getCurrentTag()).getId());

    // The last episode plays to its end, which closes the player
    activity.player.seekTo(2, 97_000);
    // Moving to window 2 changes the title at once. 97,000 ms leaves three seconds before the
    // 100-second end.
    assertEquals("Show - Third", title(activity));
    // The end of the last episode finishes the activity.
    until(activity::isFinishing);
    controller.pause().stop();
    ContentDao dao = ZalApp.getDatabase().getDao();
    // Index 2, the last episode played, is stored on the series, and that episode's position is
    // saved at its end, about 100,000 ms.
    assertEquals(2, dao.getSeries(3).selectedEpisode);
    assertEquals(100_000, dao.getEpisodesBySeason("3", "1").get(2).getPlayerTime(), 500);
    // Still three rows: saving positions updates rows and never inserts new ones.
    assertEquals(3, dao.getEpisodesBySeason("3", "1").size());

    // Season 9 has no episodes, so no player is created at all.
    ActivityController<PlayerExo> emptySeason = launch(host -> PlayerExo.launchSeries(host, "series", 3, 9, 0, null));
    assertNull(emptySeason.get().player);
    emptySeason.pause().stop();
  }

  @Test
  public void newIntentPlaysTheNewVideo() throws Exception {
    String film = video("film.wav");
    ActivityController<PlayerExo> controller = launch(host -> PlayerExo.launchUrl(host, film, "Film"));
    // The second intent carries only url and title extras.
    Intent next = new Intent(controller.get(), PlayerExo.class)
        .putExtra("url", "file:///missing/next.m3u8").putExtra("title", "Next");
    // Android relaunches with the intent last set on the activity; Robolectric with its controller's
    ReflectionHelpers.setField(controller, "intent", next);
    // Pause, then the new intent, then resume: the order Android follows when a running activity
    // receives a new intent.
    controller.pause().newIntent(next).resume();
    // Runs the main-looper work queued while the intent was handled before the checks.
    shadowOf(getMainLooper()).idle();
    PlayerExo activity = controller.get();
    assertEquals("Next", title(activity));
    // Only the URI is checked, so a file that does not exist is enough here.
    assertEquals("file:///missing/next.m3u8", activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
  }

  @Test
  public void urlPicksHlsOrProgressiveAndMergesSubtitles() throws Exception {
    // A .m3u8 path stays HLS even with a query string after it.
    PlayerExo hls = launch(host -> PlayerExo.launchUrl(host, "file:///missing/live.m3u8?token=1", "News")).get();
    assertEquals("News", title(hls));
    assertEquals("application/x-mpegURL", hls.player.getCurrentMediaItem().playbackProperties.mimeType);

    String film = video("film.wav");
    String english = subtitles("en.ttml");
    PlayerExo progressive = launch(host -> PlayerExo.launchUrl(host, film, "Film"), english).get();
    // A plain file gets no MIME type, so ExoPlayer detects the format itself.
    assertNull(progressive.player.getCurrentMediaItem().playbackProperties.mimeType);
    // Once prepared there are two groups: the audio and the added TTML subtitle.
    until(() -> progressive.player.getCurrentTrackGroups().length == 2);
    assertEquals("application/ttml+xml", progressive.player.getCurrentTrackGroups().get(1).getFormat(0).sampleMimeType);
  }

  @Test
  public void keyShowsTheControllerUnlessLive() throws Exception {
    String film = video("film.wav");
    PlayerExo vod = launch(host -> PlayerExo.launchUrl(host, film, "Film")).get();
    PlayerView view = vod.findViewById(R.id.player_view);
    view.hideController();
    // For on-demand playback the center key shows the controller again.
    vod.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    assertTrue(view.isControllerVisible());

    PlayerExo live = launch(host -> PlayerExo.launchLive(host, film, true)).get();
    live.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    // For live playback the same key leaves the controller hidden.
    assertFalse(((PlayerView) live.findViewById(R.id.player_view)).isControllerVisible());
  }

  @Test
  public void stretchSettingFillsTheScreen() throws Exception {
    // commit writes at once, so PlayerExo already reads stretch when it starts.
    RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE)
        .edit().putString("resizeMode", "stretch").commit();
    String film = video("film.wav");
    PlayerExo activity = launch(host -> PlayerExo.launchUrl(host, film, "Film")).get();
    // 3 is PlayerView's fill resize mode and 2 is the scale-to-fit-with-cropping video scaling
    // mode.
    assertEquals(3, ((PlayerView) activity.findViewById(R.id.player_view)).getResizeMode());
    assertEquals(2, activity.player.getVideoScalingMode());
  }

  private static ListView openTrackDialog(PlayerExo activity) {
    activity.findViewById(R.id.select_tracks_button).performClick();
    // Idling lets the dialog appear before it is fetched.
    shadowOf(getMainLooper()).idle();
    return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
  }

  @Test
  public void trackDialogChoiceSetsTheSelectorParameters() throws Exception {
    String film = video("film.wav");
    String english = subtitles("en.ttml");
    String spanish = subtitles("es.ttml");
    ActivityController<PlayerExo> controller = launch(host -> PlayerExo.launchUrl(host, film, "Film"), english, spanish);
    PlayerExo activity = controller.get();
    // Three groups: the audio and one for each subtitle file.
    until(() -> activity.player.getCurrentTrackGroups().length == 3);
    ListView list = openTrackDialog(activity);
    // Off first, then one row for each subtitle track.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("Off", list.getAdapter().getItem(0));
    // Row 2 is the second subtitle track.
    list.performItemClick(null, 2, 2);
    shadowOf(getMainLooper()).idle();
    // Making a choice closes the dialog.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    // The choice survives a rotation through the saved selector parameters
    controller.recreate();
    PlayerExo recreated = controller.get();
    until(() -> recreated.player.getCurrentTrackGroups().length == 3);
    // After recreation, the override read back from the selector's saved parameters checks the
    // same row.
    assertEquals(2, openTrackDialog(recreated).getCheckedItemPosition());
  }

  private static boolean shows(View view, String text) {
    ArrayList<View> found = new ArrayList<>();
    view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // Only the first view that matches is checked for visibility.
    return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
  }

  @Test
  public void playerErrorsShowTheirMessages() throws Exception {
    // The missing file makes preparation fail, so the player reports an error.
    PlayerExo activity = launch(host -> PlayerExo.launchUrl(host, "file:///missing/film.mp4", "Film")).get();
    View view = activity.findViewById(R.id.player_view);
    until(() -> activity.player.getPlayerError() != null);
    // The player view shows the error text.
    assertTrue(shows(view, "Playback failed"));

    // Reads the provider that PlayerView was given to turn errors into text, so each message below
    // can be checked directly.
    ErrorMessageProvider<ExoPlaybackException> messages = ReflectionHelpers.getField(view, "errorMessageProvider");
    MediaCodecInfo decoder = MediaCodecInfo.newInstance("OMX.decoder", "video/avc", "video/avc", null, false, false, false, false, false);
    // A named decoder gives a message with its name, a secure request with no decoder names the
    // MIME type, and a failed query has a message of its own.
    assertEquals("Unable to instantiate decoder OMX.decoder",
        messages.getErrorMessage(decoderError("video/avc", false, decoder, null)).second);
    assertEquals("This device does not provide a secure decoder for video/hevc",
        messages.getErrorMessage(decoderError("video/hevc", true, null, null)).second);
    // The exception is built by reflection with a null cause.
    Throwable queryFailed = ReflectionHelpers.callConstructor(MediaCodecUtil.DecoderQueryException.class,
        ReflectionHelpers.ClassParameter.from(Throwable.class, null));
    assertEquals("Unable to query device decoders",
        messages.getErrorMessage(decoderError("video/avc", false, null, queryFailed)).second);
  }

  private static ExoPlaybackException decoderError(String mimeType, boolean secure, MediaCodecInfo decoder, Throwable cause) {
    // Only the sample MIME type matters for these messages.
    com.google.android.exoplayer2.Format format = new com.google.android.exoplayer2.Format.Builder().setSampleMimeType(mimeType).build();
    // With no decoder, the constructor that takes a secure flag and a number is used; otherwise
    // the one that takes the decoder.
    return ExoPlaybackException.createForRenderer(decoder == null
        ? new MediaCodecRenderer.DecoderInitializationException(format, cause, secure, 0)
        : new MediaCodecRenderer.DecoderInitializationException(format, cause, secure, decoder));
  }
}
