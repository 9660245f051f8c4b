package app.dream.com.ui.exo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.dream.com.ZalApp;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.new_fuego_box.app.R;
import j1.ContentDao;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;
import o4.c0_2;
import o4.g0_2;
import o4.o0_2;
import i5.k0_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import s3.l_2;

@RunWith(RobolectricTestRunner.class)
public class PlayerExoTest {

  /** ZalApp keeps its CacheManager in a static field; each test's application needs its own. */
  @After
  public void forgetCacheManager() {
    ReflectionHelpers.setStaticField(ZalApp.class, "cacheManager", null);
  }

  private static void insert(String sql, Object... values) {
    ZalApp.getDatabase().getOpenHelper().getWritableDatabase().execSQL(sql, values);
  }

  /** Starts PlayerExo with the intent that a launch method sends from another screen. */
  private static ActivityController<PlayerExo> launch(Consumer<Activity> launcher, String... subtitles) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    launcher.accept(host);
    Intent intent = shadowOf(host).getNextStartedActivity();
    if (subtitles.length > 0) intent.putExtra("subtitles", subtitles);
    return Robolectric.buildActivity(PlayerExo.class, intent).setup();
  }

  private static String title(PlayerExo player) {
    return ((TextView) player.findViewById(R.id.title_text)).getText().toString();
  }

  @Test
  public void movieStartsAtItsStoredTimeAndStopStoresThePosition() {
    insert("INSERT INTO MoviesModel (id, name, logo, playerTime) VALUES (?, ?, ?, ?)", 7, "Big Movie", "", 60_000);
    ActivityController<PlayerExo> controller =
        launch(host -> PlayerExo.launchMovie(host, "movies", 7, "http://127.0.0.1/movie.mp4"));
    PlayerExo activity = controller.get();
    assertEquals("Big Movie", title(activity));
    assertEquals("http://127.0.0.1/movie.mp4", ((g0_2) activity.player.getCurrentSource()).uri.toString());
    assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.select_tracks_button).getVisibility());

    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    controller.pause().stop();
    assertEquals(65_000, ZalApp.getDatabase().getDao().getMovie(7).getPlayerTime(), 100);

    // Up to API 23 the player is already released on pause when onStop stores the position
    k0_2.a = 23;
    try {
      controller = launch(host -> PlayerExo.launchMovie(host, "movies", 7, "http://127.0.0.1/movie.mp4"));
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
      controller.pause().stop();
      assertEquals(70_000, ZalApp.getDatabase().getDao().getMovie(7).getPlayerTime(), 100);
    } finally {
      k0_2.a = android.os.Build.VERSION.SDK_INT;
    }
  }

  @Test
  public void seriesQueuesTheSeasonAndFollowsTheEpisodePlaying() {
    insert("INSERT INTO SeriesModel (id, name, logo, selectedEpisode) VALUES (?, ?, ?, ?)", 3, "Show", "", 0);
    String episode = "INSERT INTO EpisodeModel (id, seriesId, season, name, url, playerTime) VALUES (?, ?, ?, ?, ?, ?)";
    insert(episode, "31", "3", "1", "Pilot", "http://127.0.0.1/31.mp4", 0);
    insert(episode, "32", "3", "1", "Second", "http://127.0.0.1/32.mp4", 12_000);
    insert(episode, "33", "3", "1", "Third", "http://127.0.0.1/33.mp4", 0);
    insert(episode, "41", "3", "2", "Other season", "http://127.0.0.1/41.mp4", 0);
    ActivityController<PlayerExo> controller =
        launch(host -> PlayerExo.launchSeries(host, "series", 3, 1, 1, null));
    PlayerExo activity = controller.get();
    assertEquals("Show - Second", title(activity));
    assertEquals(1, activity.player.N());
    assertEquals(12_000, activity.player.getCurrentPosition(), 100);
    assertEquals("32", ((app.dream.com.data.model.series.Episodes.EpisodeModel) activity.player.U()).getId());

    activity.player.j(2, 0);
    assertEquals("Show - Third", title(activity));
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    activity.player.reportEnded();
    assertTrue(activity.isFinishing());
    controller.pause().stop();
    ContentDao dao = ZalApp.getDatabase().getDao();
    assertEquals(2, dao.getSeries(3).selectedEpisode);
    assertEquals(3_000, dao.getEpisodesBySeason("3", "1").get(2).getPlayerTime(), 100);
    assertEquals(3, dao.getEpisodesBySeason("3", "1").size());

    ActivityController<PlayerExo> emptySeason = launch(host -> PlayerExo.launchSeries(host, "series", 3, 9, 0, null));
    assertEquals(null, emptySeason.get().player);
    emptySeason.pause().stop();
  }

  @Test
  public void newIntentPlaysTheNewVideo() {
    ActivityController<PlayerExo> controller = launch(host -> PlayerExo.launchUrl(host, "http://127.0.0.1/film.mp4", "Film"));
    Intent next = new Intent(controller.get(), PlayerExo.class)
        .putExtra("url", "http://127.0.0.1/next.m3u8").putExtra("title", "Next");
    // Android relaunches with the intent last set on the activity; Robolectric with its controller's
    ReflectionHelpers.setField(controller, "intent", next);
    controller.pause().newIntent(next).resume();
    shadowOf(getMainLooper()).idle();
    PlayerExo activity = controller.get();
    assertEquals("Next", title(activity));
    assertTrue(activity.player.getCurrentSource() instanceof HlsMediaSource);
  }

  @Test
  public void urlPicksHlsOrProgressiveAndMergesSubtitles() {
    PlayerExo hls = launch(host -> PlayerExo.launchUrl(host, "http://127.0.0.1/live.m3u8?token=1", "News"),
        "http://127.0.0.1/en.ttml").get();
    assertEquals("News", title(hls));
    c0_2 merged = (c0_2) hls.player.getCurrentSource();
    assertTrue(merged.sources[0] instanceof HlsMediaSource);
    assertEquals("application/ttml+xml", ((o0_2) merged.sources[1]).format.sampleMimeType);

    PlayerExo progressive = launch(host -> PlayerExo.launchUrl(host, "http://127.0.0.1/film.mp4", "Film")).get();
    assertTrue(progressive.player.getCurrentSource() instanceof g0_2);
  }

  @Test
  public void keyShowsTheControllerUnlessLive() {
    PlayerExo vod = launch(host -> PlayerExo.launchUrl(host, "http://127.0.0.1/film.mp4", "Film")).get();
    PlayerView view = vod.findViewById(R.id.player_view);
    assertFalse(view.w());
    vod.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    assertTrue(view.w());

    PlayerExo live = launch(host -> PlayerExo.launchLive(host, "http://127.0.0.1/tv.m3u8", true)).get();
    live.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    assertFalse(((PlayerView) live.findViewById(R.id.player_view)).w());
  }

  @Test
  public void stretchSettingFillsTheScreen() {
    RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE)
        .edit().putString("resizeMode", "stretch").commit();
    PlayerExo activity = launch(host -> PlayerExo.launchUrl(host, "http://127.0.0.1/film.mp4", "Film")).get();
    assertEquals(3, ((PlayerView) activity.findViewById(R.id.player_view)).getResizeMode());
    assertEquals(2, activity.player.getVideoScalingMode());
  }

  @Test
  public void trackDialogChoiceSetsTheSelectorParameters() {
    ActivityController<PlayerExo> controller = launch(
        host -> PlayerExo.launchUrl(host, "http://127.0.0.1/film.mp4", "Film"),
        "http://127.0.0.1/en.ttml", "http://127.0.0.1/es.ttml");
    controller.get().findViewById(R.id.select_tracks_button).performClick();
    shadowOf(getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView list = dialog.getListView();
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("Off", list.getAdapter().getItem(0));
    list.performItemClick(null, 2, 2);
    shadowOf(getMainLooper()).idle();
    assertFalse(dialog.isShowing());

    Bundle saved = new Bundle();
    controller.saveInstanceState(saved);
    assertEquals(1, ((e5.c_2.d_2) saved.getParcelable("track_selector_parameters")).textTrack);
  }

  private static boolean shows(View view, String text) {
    ArrayList<View> found = new ArrayList<>();
    view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    return !found.isEmpty() && found.get(0).getVisibility() == View.VISIBLE;
  }

  @Test
  public void playerErrorsShowTheirMessages() {
    PlayerExo activity = launch(host -> PlayerExo.launchUrl(host, "http://127.0.0.1/film.mp4", "Film")).get();
    View view = activity.findViewById(R.id.player_view);
    activity.player.reportError(new l_2(1, new g4.b_2.a_2("video/avc", false, new g4.a_2("OMX.decoder"), null)));
    assertTrue(shows(view, "Unable to instantiate decoder OMX.decoder"));
    activity.player.reportError(new l_2(1, new g4.b_2.a_2("video/hevc", true, null, null)));
    assertTrue(shows(view, "This device does not provide a secure decoder for video/hevc"));
    activity.player.reportError(new l_2(1, new g4.b_2.a_2("video/avc", false, null, new g4.h_2.c_2(null))));
    assertTrue(shows(view, "Unable to query device decoders"));
    activity.player.reportError(new l_2(0, new java.io.IOException("gone")));
    assertTrue(shows(view, "Playback failed"));
  }
}
