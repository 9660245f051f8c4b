package app.dream.com.ui.exo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.VideoItem;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.new_fuego_box.app.R;

import e5.h_2;

import h5.r_2;

import i5.g_2;
import i5.k0_2;

import java.util.ArrayList;
import java.util.List;

import o4.c0_2;
import o4.g0_2;
import o4.j_2;

import s3.a1_2;
import s3.e0_2;
import s3.k_2;
import s3.l_2;
import s3.n0_2;
import s3.o0_2;
import s3.p0_2;
import s3.q0_2;
import s3.z0_2;

/**
 * Plays a stored movie, a season of a series, or a bare URL, chosen by the "type" extra; any other
 * type value plays nothing.
 */
public class PlayerExo extends AppCompatActivity
		implements o0_2, com.google.android.exoplayer2.ui.a_2.d_2, q0_2.a_2 {
	private e5.c_2 trackSelector;
	private e5.c_2.d_2 trackSelectorParameters;
	private MoviesModel movie;
	private SeriesModel series;
	private int movieId;
	private PlayerView playerView;
	private ProgressBar loadingProgress;
	z0_2 player;
	private boolean playWhenReady;
	private long playbackPosition;
	private j_2 playlist;
	String url;
	String[] subtitleUrls;
	private ZalDB database;
	ImageButton tracksButton;
	private String type = "else";
	private String title = "";
	private int windowIndex = 0;
	int episodeIndex = 0;
	int season = 0;

	private List<EpisodeModel> episodes = new ArrayList<>();

	public PlayerExo() {
		new Handler();
		new Runnable() {
			@Override
			public void run() {
				finish();
			}
		};
	}

	private void resetPlaybackState() {
		playWhenReady = true;
		windowIndex = -1;
		// This equals Long.MIN_VALUE + 1. With windowIndex -1, initializePlayer seeks nothing.
		playbackPosition = -9223372036854775807L;
	}

	private void prepareMediaSource() {
		playlist = new j_2();

		r_2 dataSourceFactory = new r_2(this, k0_2.Y(this, "yourApplicationName"));

		o4.b_2 mediaSource;
		// The check matches ".m3u8" anywhere in the URL, including a query string; every other URL
		// goes through the progressive factory.
		if(url.contains(".m3u8"))
			 mediaSource = new HlsMediaSource.Factory(dataSourceFactory).a(Uri.parse(url));
		else
			 mediaSource = new g0_2.a_2(dataSourceFactory).a(Uri.parse(url));

		// Each subtitle track is merged into the main media source
		if (subtitleUrls != null ) {
			// Each pass wraps the previous source, so n subtitle URLs nest n levels deep. Every
			// subtitle is declared as English TTML whatever its real content.
			for (String subtitleUrl : subtitleUrls) {
				e0_2 subtitleFormat = e0_2.C(null, "application/ttml+xml", 1, "en");
				o4.o0_2 subtitleSource = new o4.o0_2.b_2(dataSourceFactory).a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
				mediaSource = new c0_2(mediaSource, subtitleSource);
			}
		}
		playlist.H(mediaSource);
	}

	private void initializePlayer() {
		// This does nothing while a player exists or before a playlist is built, so callers must
		// build the playlist first.
		if (player == null) {
			if (playlist == null){
				return;
			}
			e5.a_2.d_2 trackSelectionFactory = new e5.a_2.d_2();
			trackSelector = new e5.c_2(this, trackSelectionFactory);
			trackSelector.K(trackSelectorParameters);
			player = new z0_2.b_2(this, new k_2(this).i(2)).b(trackSelector).a();
			playerView.setPlayer(player);
			player.z0(playlist);
			// Window 0 seeks only the position, the -1 reset value seeks nothing, and any other
			// value passes the window index too.
			if (windowIndex == 0) {
				player.W(playbackPosition);
			} else if (windowIndex != -1) {
				player.j(windowIndex, playbackPosition);
			}
			player.a(true);
			player.D(this);

			// The "stretch" setting fills the screen regardless of the video's aspect ratio
			if(ZalApp.getCacheManager().getResizeMode().equals("stretch")) {
				playerView.setResizeMode(3);
				player.F0(2);
			}
		}
	}

	private void releasePlayer() {
		if (player != null) {
			// Both saves read from the player, so they must run before it is released and nulled.
			saveTrackSelection();
			savePlayerState();
			player.B0();
			// Nulling the player lets the next initializePlayer build a new one.
			player = null;
			trackSelector = null;
		}
	}
	private void playMovie(String url, String title, String logo, int playerTime) {
		this.url = url;

		TextView titleText = (TextView) playerView.findViewById(R.id.title_text);
		titleText.setText(title);
		playbackPosition = playerTime;
		windowIndex = 0;

		prepareMediaSource();
		initializePlayer();
	}

	/**
	 * The whole season is queued, starting at episodeIndex with that episode's stored time.
	 */
	private void playSeriesEpisode() {
		TextView titleText = (TextView) playerView.findViewById(R.id.title_text);
		titleText.setText(series.getName() + " - " + episodes.get(episodeIndex).getName());
		playbackPosition = episodes.get(episodeIndex).getPlayerTime();
		windowIndex = episodeIndex;

		buildPlaylist();
		initializePlayer();
	}


	/**
	 * With no "type" extra, onCreate takes the bare-URL branch; "live" hides the controller.
	 */
	public static void launchLive(Context context,
								  String url,
								  Boolean live) {
		Intent intent = new Intent(context, PlayerExo.class);
		intent.putExtra("url", url);
		intent.putExtra("live", live);
		context.startActivity(intent);
	}


	public static void launchSeries(Context context,
								  String type,
								  Integer movieId,
									Integer season,
									Integer selectedEpisode,
									String url) {

		Intent intent = new Intent(context, PlayerExo.class);
		intent.putExtra("type", type);
		intent.putExtra("movieId", movieId);
		intent.putExtra("selectedEpisode", selectedEpisode);
		intent.putExtra("season", season);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * The type must be "movies" for onCreate to load the movie by movieId.
	 */
	public static void launchMovie(Context context,
								   String type,
								   Integer movieId,
								   String url) {
		Intent intent = new Intent(context, PlayerExo.class);
		intent.putExtra("type", type);
		intent.putExtra("movieId", movieId);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void launchUrl(Context context,
								   String url,
								   String title){
		Intent intent = new Intent(context, PlayerExo.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	private void setPlaybackLocation(PlaybackLocation location) {

	}

	private void savePlayerState() {
		if (player != null) {
			playWhenReady = player.l();
			windowIndex = player.N();
			// Clamped at 0, so a negative reading is never stored.
			playbackPosition = Math.max(0L, player.g());
		}
	}

	private void saveTrackSelection() {
		if (trackSelector != null) {
			trackSelectorParameters = trackSelector.v();
		}
	}

	@Override
	public void B() {
		p0_2.h(this);
	}

	@Override
	public void G(o4.q0_2 tracks, h_2 selections) {
		p0_2.l(this, tracks, selections);
	}

	public void buildPlaylist() {
		playlist = new j_2();
		r_2 dataSourceFactory = new r_2(this, k0_2.Y(this, "yourApplicationName"));
		// Each episode is tagged with its model so it can be read back on track change
		for (EpisodeModel mediaItem : episodes) {
			g0_2 mediaSource = new g0_2.a_2(dataSourceFactory).b(mediaItem).a(Uri.parse(mediaItem.getUrl()));

			playlist.H(mediaSource);
		}
	}

	@Override
	public void N(a1_2 timeline, int reason) {
		p0_2.j(this, timeline, reason);
	}

	@Override
	public void Q() {

	}

	@Override
	public void R(boolean isLoading) {
		p0_2.i(this, isLoading);
	}

	@Override
	public void V(a1_2 timeline, Object manifest, int reason) {
		p0_2.k(this, timeline, manifest, reason);
	}

	@Override
	public void W(l_2 e) {
		p0_2.e(this, e);
	}

	@Override
	public void d(n0_2 playbackParameters) {
		p0_2.c(this, playbackParameters);
	}

	@Override
	public void e0(int repeatMode) {

	}

	@Override
	public void f0(boolean shuffleModeEnabled) {
		p0_2.a(this, shuffleModeEnabled);
	}

	@Override
	public void g(int reason) {
		p0_2.g(this, reason);
	}

	@Override
	public void i(int playbackState) {
		p0_2.d(this, playbackState);
	}

	@Override
	public void j(boolean playWhenReady, int playbackState) {
		// These values are also logged as IDLE, BUFFERING, READY and ENDED.
		switch (playbackState){
			case 1:{
				Log.i("OttExoPlayer", "playbackState:STATE_IDLE");
				break;
			}
			case 2:{
				Log.i("OttExoPlayer", "playbackState:STATE_BUFFERING");
				break;
			}
			case 3:{
				tracksButton.setVisibility(View.VISIBLE);

				Log.i("OttExoPlayer", "playbackState:STATE_READY");
				// 8 is View.GONE.
				loadingProgress.setVisibility(8);
				playerView.getSubtitleView();
				break;
			}
			case 4:{
				Log.i("OttExoPlayer", "playbackState:STATE_ENDED");
				// For a series this fires after the last queued episode.
				finish();
				break;
			}

		}
	}
	@Override
	public void m(boolean isLoading) {
		p0_2.b(this, isLoading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_exo);
		database = ZalApp.getDatabase();
		ZalApp.getCacheManager();

		loadingProgress  = findViewById(R.id.loadingView);
		loadingProgress.setVisibility(View.VISIBLE);

		playerView = findViewById(R.id.player_view);
		playerView.setControllerVisibilityListener(this);
		playerView.setErrorMessageProvider(new ErrorMessageProvider());
		playerView.requestFocus();


		// The branches below set position and window again, so only the track selection and play
		// flag survive from this bundle.
		if (savedInstanceState != null) {
			trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
			playWhenReady = savedInstanceState.getBoolean("auto_play");
			windowIndex = savedInstanceState.getInt("window");
			playbackPosition = savedInstanceState.getLong("position");
		} else {
			trackSelectorParameters = new e5.c_2.e_2(this).a();
			resetPlaybackState();
		}


		tracksButton = playerView.findViewById(R.id.select_tracks_button);
		tracksButton.setOnClickListener(
			new View.OnClickListener() {
				private void handleDialogResult(DialogInterface di) {

				}

				@Override
				public void onClick(View v) {
					FragmentManager fragmentManager = getSupportFragmentManager();

					m1.d_2 dialog = m1.d_2.R1(trackSelector,
							new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface di) {
							handleDialogResult(di);
						}
					});
					dialog.show(fragmentManager, null);
				}
			}
		);

		// Fullscreen immersive flags
		playerView.setSystemUiVisibility(4871);


		if(getIntent() != null) {

			// If the extra is absent, it defaults to false and the controller stays enabled.
			if(getIntent().getBooleanExtra("live", false)) {
				playerView.setUseController(false);
			}

			type = getIntent().getStringExtra("type");
			movieId = getIntent().getIntExtra("movieId", 0);
			episodeIndex = getIntent().getIntExtra("selectedEpisode", 0);
			season = getIntent().getIntExtra("season", 0);
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
			subtitleUrls = getIntent().getStringArrayExtra("subtitles");

			if(type != null) {
				if(type.equals("movies")) {
					movie = database.getDao().getMovie(movieId);
					if (movie != null) {
						int playerTime = movie.getPlayerTime();

						new VideoItem(url, movie.getName(), movie.getLogo(), playerTime);
						Log.e("MOVIES", movie.getName());
						playMovie(url, movie.getName(), movie.getLogo(), playerTime);
					}
				} else if (type.equals("series")){
					series = database.getDao().getSeries(movieId);
					if(series != null) {
						List<EpisodeModel> episodeModels = database.getDao().getEpisodesBySeason(String.valueOf(movieId), String.valueOf(season));
						Log.e("playerExo", episodeModels.size() + " episode by season");
						if(episodeModels.size() > 0) {
							episodes.clear();
							for (EpisodeModel episodeModel : episodeModels) {
								// Duplicates, as judged by EpisodeModel.equals, are dropped and
								// the first occurrence's order is kept.
								if(!episodes.contains(episodeModel))
									episodes.add(episodeModel);
							}
						}

						// A season with no stored episode, or an index past its end, plays nothing.
						if (episodeIndex < episodes.size()) {
							new VideoItem(url, series.getName() + " - " + episodes.get(episodeIndex).getName(), series.getLogo(), episodes.get(episodeIndex).getPlayerTime());

							playSeriesEpisode();
						}
					}
				}
			} else {
				// Absent extras leave the title null and the start time 0.
				new VideoItem(url, title, "", 0);

				Log.e("Url", url);
				playbackPosition = 0;
				windowIndex = 0;

				prepareMediaSource();

				TextView titleText = (TextView) playerView.findViewById(R.id.title_text);
				titleText.setText(title);

				initializePlayer();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!playerView.w()) {
			playerView.H();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The old playlist is dropped, so onResume has nothing to replay, and recreate runs
		// onCreate again with the new intent.
		super.onNewIntent(intent);
		releasePlayer();
		resetPlaybackState();
		setIntent(intent);
		playlist = null;
		recreate();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Up to API 23 the player is released on pause instead of on stop
		if (k0_2.a <= 23) {
			PlayerView playerView = this.playerView;
			if (playerView != null) {
				playerView.B();
			}
			this.releasePlayer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On newer APIs this also rebuilds a player that is missing after onStart.
		if(k0_2.a <= 23 || player == null) {
			initializePlayer();
			PlayerView playerView = this.playerView;
			if(playerView != null){
				playerView.C();
			}
		}

		setPlaybackLocation(PlaybackLocation.LOCAL);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveTrackSelection();
		savePlayerState();
		outState.putParcelable("track_selector_parameters", trackSelectorParameters);
		outState.putBoolean("auto_play", playWhenReady);
		outState.putInt("window", windowIndex);
		outState.putLong("position", playbackPosition);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (k0_2.a > 23) {
			initializePlayer();
			PlayerView playerView = this.playerView;
			if (playerView != null) {
				playerView.C();
			}
		}
	}

	@Override
	public void onStop() {
		// Store the current position so playback can resume later. Up to API 23 onPause has
		// released the player already, and releasePlayer kept its position in playbackPosition.
		savePlayerState();
		if (playlist != null) {
			if (type != null) {
				if (type.equals("movies")) {
					if (movie != null) {
						// The cast to int wraps past Integer.MAX_VALUE ms, about 596 hours of
						// playback.
						this.database.getDao().updateMoviePlayerTime(movie.getId(), (int) this.playbackPosition);
					}
				} else if (type.equals("series")) {
					EpisodeModel episodeModel = this.episodes.get(this.episodeIndex);
					if (episodeModel != null) {
						this.database.getDao().updateSelectedEpisode(this.series.getId(), this.episodeIndex);
						// Integer.parseInt throws NumberFormatException if the episode id is not
						// numeric.
						this.database.getDao().updateEpisodePlayerTime(Integer.parseInt(episodeModel.getId()), (int) this.playbackPosition);
					}
				}
			}
		}
		if (k0_2.a > 23) {
			PlayerView playerView = this.playerView;
			if (playerView != null) {
				playerView.B();
			}
			this.releasePlayer();
		}
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		FrameLayout frameLayout = this.playerView;
		// The flags are reapplied on every focus change, so fullscreen returns after the window
		// regains focus.
		if(frameLayout != null)
			frameLayout.setSystemUiVisibility(4871);
	}

	@Override
	public void p(int reason) {
		int newIndex = player.N();
		// Only sources built in buildPlaylist carry an EpisodeModel tag. Movie and URL sources
		// give null, and the title stays unchanged.
		EpisodeModel episodeModel = (EpisodeModel) player.U();
		if (episodeModel != null) {
			// episodeIndex follows the player, so onStop saves the episode now playing.
			this.episodeIndex = newIndex;
			((TextView)this.playerView.findViewById(R.id.title_text)).setText(this.series.getName() + " - " + episodeModel.getName());
			// The new episode starts at 0 here rather than at its stored time.
			new VideoItem(this.url, this.series.getName() + " - " + episodeModel.getName(), this.series.getLogo(), 0);
		}
	}

	private class ErrorMessageProvider implements g_2<l_2> {
		@Override
		public Pair<Integer, String> a(l_2 e) {
			// The code stays 0 for every error; only the message varies.
			int errorCode = 0;
			String errorString = getString(R.string.error_generic);
			loadingProgress.setVisibility(8);

			// A specific message is picked only when m is 1 and the cause is a g4.b_2.a_2; every
			// other error keeps the generic text.
			if (e.m == 1) {
				Exception cause = e.e();
				if (cause instanceof g4.b_2.a_2) {
					g4.b_2.a_2 decoderExceptionEntry = (g4.b_2.a_2) cause;
					g4.a_2 decoderInfo = decoderExceptionEntry.o;
					if (decoderInfo == null) {
						Throwable causeCause = decoderExceptionEntry.getCause();
						errorString = causeCause instanceof g4.h_2.c_2 ?
								getString(R.string.error_querying_decoders) :
								decoderExceptionEntry.n ?
										getString(R.string.error_no_secure_decoder, decoderExceptionEntry.m) :
										getString(R.string.error_no_decoder, decoderExceptionEntry.m);
					} else {
						errorString = getString(R.string.error_instantiating_decoder, decoderInfo.a);
					}
				}

				return Pair.create(errorCode, errorString);
			} else {
				return Pair.create(errorCode, errorString);
			}
		}
	}

	public enum PlaybackLocation {
		LOCAL,
		REMOTE
	}
}
