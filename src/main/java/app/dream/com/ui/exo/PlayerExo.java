/*
 * Plays either one stream or a season of episodes in ExoPlayer, chosen by the extras that the
 * static launch helpers put on the Intent. onCreate reads those extras, loads a movie or a
 * season's episodes from the database, and builds a ConcatenatingMediaSource: one source with
 * merged subtitles for a URL, or one tagged source per episode. It then creates the player through
 * initializePlayer. The player is built in onStart or onResume and released in onStop or onPause,
 * depending on API level. releasePlayer keeps the track parameters, window and position in fields
 * that the next initializePlayer reuses, and onStop writes the position back to the database.
 */
package app.dream.com.ui.exo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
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

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.new_fuego_box.app.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerExo extends AppCompatActivity
		implements PlaybackPreparer, PlayerControlView.VisibilityListener, Player.EventListener {
	/**
	 * Created anew with each player and set to null on release, while trackSelectorParameters
	 * carries the user's track choices across player rebuilds and saved instance state.
	 */
	private DefaultTrackSelector trackSelector;
	private DefaultTrackSelector.Parameters trackSelectorParameters;
	private MoviesModel movie;
	private SeriesModel series;
	/**
	 * Database id of the movie or series, read from the "movieId" extra with a default of 0.
	 */
	private int movieId;
	private PlayerView playerView;
	private ProgressBar loadingProgress;
	SimpleExoPlayer player;
	private boolean playWhenReady;
	/**
	 * Position in milliseconds inside the current window, or C.TIME_UNSET after a reset.
	 */
	private long playbackPosition;
	/**
	 * Stays null until a source is built, and initializePlayer returns early while it is null, so
	 * onStart and onResume create no player before onCreate has prepared media.
	 */
	private ConcatenatingMediaSource playlist;
	String url;
	String[] subtitleUrls;
	private ZalDB database;
	ImageButton tracksButton;
	/**
	 * Replaced in onCreate by the "type" extra, which is "movies", "series" or null; null selects
	 * the plain URL path.
	 */
	private String type = "else";
	private String title = "";
	/**
	 * Window to seek to when the player is built: -1 means no seek, 0 seeks only the position, and
	 * any other value seeks that window.
	 */
	private int windowIndex = 0;
	/**
	 * Position in episodes of the episode being played; it is updated when playback moves to
	 * another window.
	 */
	int episodeIndex = 0;
	int season = 0;

	/**
	 * The season's episodes without duplicates; their order fixes the window index of each episode
	 * in the playlist.
	 */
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

	/**
	 * Used on a fresh start and when a new intent arrives, so the next player starts playing from
	 * its default position.
	 */
	private void resetPlaybackState() {
		playWhenReady = true;
		windowIndex = -1;
		// With windowIndex -1, initializePlayer seeks nothing.
		playbackPosition = C.TIME_UNSET;
	}

	/**
	 * Chooses HLS when the URL contains ".m3u8" anywhere, so "a/index.m3u8?t=1" is still HLS, and
	 * progressive otherwise. url must be set before this is called. The result is a playlist with
	 * a single window.
	 */
	private void prepareMediaSource() {
		playlist = new ConcatenatingMediaSource();

		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"));

		BaseMediaSource mediaSource;
		if(url.contains(".m3u8"))
			 mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
		else
			 mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));

		// Each subtitle track is merged into the main media source
		if (subtitleUrls != null ) {
			for (String subtitleUrl : subtitleUrls) {
				// Every subtitle URL is declared as TTML in English with the default selection
				// flag, whatever the file actually holds.
				Format subtitleFormat = Format.createTextSampleFormat(null, "application/ttml+xml", C.SELECTION_FLAG_DEFAULT, "en");
				SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(subtitleUrl), subtitleFormat, C.TIME_UNSET);
				// The merges nest, so two subtitles give Merging(Merging(main, sub1), sub2): still
				// one window that offers all the text tracks.
				mediaSource = new MergingMediaSource(mediaSource, subtitleSource);
			}
		}
		playlist.addMediaSource(mediaSource);
	}

	/**
	 * Does nothing when a player already exists, so the calls from both onStart and onResume build
	 * at most one player.
	 */
	private void initializePlayer() {
		if (player == null) {
			if (playlist == null){
				return;
			}
			AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
			trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
			trackSelector.setParameters(trackSelectorParameters);
			// Extension renderers are preferred, so extension decoders are tried before the
			// platform decoders.
			player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)).setTrackSelector(trackSelector).build();
			playerView.setPlayer(player);
			player.prepare(playlist);
			// Window 0 seeks only the position, the -1 reset value seeks nothing, and any other
			// value passes the window index too.
			if (windowIndex == 0) {
				player.seekTo(playbackPosition);
			} else if (windowIndex != -1) {
				player.seekTo(windowIndex, playbackPosition);
			}
			player.setPlayWhenReady(true);
			// Registered after prepare; state, error and discontinuity events from this player
			// reach this activity's callbacks.
			player.addListener(this);

			// The "stretch" setting fills the screen regardless of the video's aspect ratio
			if(ZalApp.getCacheManager().getResizeMode().equals("stretch")) {
				playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
				player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			}
		}
	}

	/**
	 * State is read before release() because the player cannot be queried afterwards. Setting
	 * player to null lets initializePlayer build a new one with the saved values.
	 */
	private void releasePlayer() {
		if (player != null) {
			saveTrackSelection();
			savePlayerState();
			player.release();
			player = null;
			trackSelector = null;
		}
	}
	/**
	 * Window 0 makes initializePlayer seek only to the stored time in the single window. For
	 * example, a playerTime of 120000 resumes at two minutes.
	 */
	private void playMovie(String url, String title, String logo, int playerTime) {
		this.url = url;

		TextView titleText = playerView.findViewById(R.id.title_text);
		titleText.setText(title);
		playbackPosition = playerTime;
		windowIndex = 0;

		prepareMediaSource();
		initializePlayer();
	}

	/**
	 * Loads the whole season as the playlist and starts at the chosen episode with its stored
	 * time. For example, episodeIndex 2 with a stored 60000 seeks window 2 at 60 seconds.
	 */
	private void playSeriesEpisode() {
		TextView titleText = playerView.findViewById(R.id.title_text);
		titleText.setText(series.getName() + " - " + episodes.get(episodeIndex).getName());
		playbackPosition = episodes.get(episodeIndex).getPlayerTime();
		windowIndex = episodeIndex;

		buildPlaylist();
		initializePlayer();
	}


	/**
	 * A live value of true makes onCreate hide the playback controller.
	 */
	public static void launchLive(Context context,
								  String url,
								  Boolean live) {
		Intent intent = new Intent(context, PlayerExo.class);
		intent.putExtra("url", url);
		intent.putExtra("live", live);
		context.startActivity(intent);
	}


	/**
	 * The season and selectedEpisode extras are read in onCreate with getIntExtra, defaulting to
	 * 0.
	 */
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

	/**
	 * No "type" extra is set, so onCreate takes the plain URL path and shows this title.
	 */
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

	/**
	 * Negative positions are clamped, so max(0, -5) stores 0. Only the player's current state is
	 * copied; without a player the fields stay as they are.
	 */
	private void savePlayerState() {
		if (player != null) {
			playWhenReady = player.getPlayWhenReady();
			windowIndex = player.getCurrentWindowIndex();
			playbackPosition = Math.max(0L, player.getCurrentPosition());
		}
	}

	private void saveTrackSelection() {
		if (trackSelector != null) {
			trackSelectorParameters = trackSelector.getParameters();
		}
	}

	@Override
	public void onSeekProcessed() {
		Player.EventListener.super.onSeekProcessed();
	}

	@Override
	public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
		Player.EventListener.super.onTracksChanged(tracks, selections);
	}

	/**
	 * Creates one progressive source per episode in list order, so window n is episodes.get(n).
	 * onPositionDiscontinuity relies on this match, and onStop uses the resulting index.
	 */
	public void buildPlaylist() {
		playlist = new ConcatenatingMediaSource();
		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"));
		// Each episode is tagged with its model so it can be read back on track change
		for (EpisodeModel mediaItem : episodes) {
			ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setTag(mediaItem).createMediaSource(Uri.parse(mediaItem.getUrl()));

			playlist.addMediaSource(mediaSource);
		}
	}

	@Override
	public void onTimelineChanged(Timeline timeline, int reason) {
		Player.EventListener.super.onTimelineChanged(timeline, reason);
	}

	@Override
	public void preparePlayback() {

	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		Player.EventListener.super.onLoadingChanged(isLoading);
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
	}

	@Override
	public void onPlayerError(ExoPlaybackException e) {
		Player.EventListener.super.onPlayerError(e);
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
		Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
	}

	@Override
	public void onVisibilityChange(int visibility) {

	}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
		Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {
		Player.EventListener.super.onRepeatModeChanged(repeatMode);
	}

	@Override
	public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
		Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
	}

	/**
	 * Reacts only to state changes: READY reveals the tracks button and hides the spinner, and
	 * ENDED closes the activity. In a concatenated season, ENDED comes only after the last window.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		switch (playbackState){
			case Player.STATE_IDLE:{
				Log.i("OttExoPlayer", "playbackState:STATE_IDLE");
				break;
			}
			case Player.STATE_BUFFERING:{
				Log.i("OttExoPlayer", "playbackState:STATE_BUFFERING");
				break;
			}
			case Player.STATE_READY:{
				tracksButton.setVisibility(View.VISIBLE);

				Log.i("OttExoPlayer", "playbackState:STATE_READY");
				loadingProgress.setVisibility(View.GONE);
				playerView.getSubtitleView();
				break;
			}
			case Player.STATE_ENDED:{
				Log.i("OttExoPlayer", "playbackState:STATE_ENDED");
				finish();
				break;
			}

		}
	}
	@Override
	public void onIsPlayingChanged(boolean isPlaying) {
		Player.EventListener.super.onIsPlayingChanged(isPlaying);
	}

	/**
	 * The restored or reset state is set before the intent branches run. Those branches then set
	 * the position and window from the database time, or to 0, before any player is built.
	 */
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


		if (savedInstanceState != null) {
			trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
			playWhenReady = savedInstanceState.getBoolean("auto_play");
			windowIndex = savedInstanceState.getInt("window");
			playbackPosition = savedInstanceState.getLong("position");
		} else {
			// A new activity starts with default track parameters and the reset playback state.
			trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).build();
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

					// The dialog edits the current trackSelector in place, so choices persist
					// through the parameters that saveTrackSelection copies.
					TrackSelectionDialog dialog = TrackSelectionDialog.createForTrackSelector(trackSelector,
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

			if(getIntent().getBooleanExtra("live", false)) {
				playerView.setUseController(false);
			}

			// Any of these extras may be absent: a missing string gives null and a missing int
			// gives 0.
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
						// Episodes are looked up by series id and season number, both passed as
						// strings.
						List<EpisodeModel> episodeModels = database.getDao().getEpisodesBySeason(String.valueOf(movieId), String.valueOf(season));
						Log.e("playerExo", episodeModels.size() + " episode by season");
						if(episodeModels.size() > 0) {
							episodes.clear();
							for (EpisodeModel episodeModel : episodeModels) {
								// Duplicates, as judged by EpisodeModel.equals, are skipped so
								// that each window maps to one entry.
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
				// Plain URL path, used by launchUrl and launchLive: it always starts at 0 in
				// window 0.
				new VideoItem(url, title, "", 0);

				Log.e("Url", url);
				playbackPosition = 0;
				windowIndex = 0;

				prepareMediaSource();

				TextView titleText = playerView.findViewById(R.id.title_text);
				titleText.setText(title);

				initializePlayer();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key first brings up the controller, then the default handling still runs.
		if (!playerView.isControllerVisible()) {
			playerView.showController();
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
		if (Util.SDK_INT <= Build.VERSION_CODES.M) {
			if (playerView != null) {
				playerView.onPause();
			}
			this.releasePlayer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Above API 23, this only builds a player when onStart did not, for example when it
		// returned early.
		if(Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
			initializePlayer();
			if(playerView != null){
				playerView.onResume();
			}
		}

		setPlaybackLocation(PlaybackLocation.LOCAL);
	}

	/**
	 * Records the live player state first, so the bundle holds the current window and position
	 * rather than older values.
	 */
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
		if (Util.SDK_INT > Build.VERSION_CODES.M) {
			initializePlayer();
			if (playerView != null) {
				playerView.onResume();
			}
		}
	}

	@Override
	public void onStop() {
		// Store the current position so playback can resume later. Up to API 23 onPause has
		// released the player already, and releasePlayer kept its position in playbackPosition.
		savePlayerState();
		// Nothing is written unless media was prepared. The position is stored as int
		// milliseconds, so 90 minutes is 5400000.
		if (playlist != null) {
			if (type != null) {
				if (type.equals("movies")) {
					if (movie != null) {
						this.database.getDao().updateMoviePlayerTime(movie.getId(), (int) this.playbackPosition);
					}
				} else if (type.equals("series")) {
					// Uses episodeIndex as updated by onPositionDiscontinuity, so both the
					// selected episode and its time refer to the last episode shown.
					EpisodeModel episodeModel = this.episodes.get(this.episodeIndex);
					if (episodeModel != null) {
						this.database.getDao().updateSelectedEpisode(this.series.getId(), this.episodeIndex);
						this.database.getDao().updateEpisodePlayerTime(Integer.parseInt(episodeModel.getId()), (int) this.playbackPosition);
					}
				}
			}
		}
		// Above API 23 the player lives from onStart to onStop, so it is released here after the
		// position has been saved.
		if (Util.SDK_INT > Build.VERSION_CODES.M) {
			if (playerView != null) {
				playerView.onPause();
			}
			this.releasePlayer();
		}
		super.onStop();
	}

	/**
	 * Applies the same UI visibility flags again whenever focus changes, since other windows can
	 * change them.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(playerView != null)
			playerView.setSystemUiVisibility(4871);
	}

	/**
	 * Sources built by prepareMediaSource carry no tag, so only episode playlists update the index
	 * and title here. The window index matches the episode's place in episodes.
	 */
	@Override
	public void onPositionDiscontinuity(int reason) {
		int newIndex = player.getCurrentWindowIndex();
		EpisodeModel episodeModel = (EpisodeModel) player.getCurrentTag();
		if (episodeModel != null) {
			this.episodeIndex = newIndex;
			((TextView)this.playerView.findViewById(R.id.title_text)).setText(this.series.getName() + " - " + episodeModel.getName());
			new VideoItem(this.url, this.series.getName() + " - " + episodeModel.getName(), this.series.getLogo(), 0);
		}
	}

	/**
	 * Turns playback errors into the message that the player view shows, and also hides the
	 * loading spinner. The code is always 0.
	 */
	private class ErrorMessageProvider implements com.google.android.exoplayer2.util.ErrorMessageProvider<ExoPlaybackException> {
		@Override
		public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
			int errorCode = 0;
			String errorString = getString(R.string.error_generic);
			loadingProgress.setVisibility(View.GONE);

			// A specific message is picked only for a renderer error caused by a decoder that
			// failed to start; every other error keeps the generic text.
			if (e.type == ExoPlaybackException.TYPE_RENDERER) {
				Exception cause = e.getRendererException();
				if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
					MediaCodecRenderer.DecoderInitializationException decoderExceptionEntry = (MediaCodecRenderer.DecoderInitializationException) cause;
					MediaCodecInfo decoderInfo = decoderExceptionEntry.codecInfo;
					if (decoderInfo == null) {
						Throwable causeCause = decoderExceptionEntry.getCause();
						// A failed decoder query gets its own message. Otherwise the text says
						// whether a secure decoder or any decoder was missing for the MIME type.
						errorString = causeCause instanceof MediaCodecUtil.DecoderQueryException ?
								getString(R.string.error_querying_decoders) :
								decoderExceptionEntry.secureDecoderRequired ?
										getString(R.string.error_no_secure_decoder, decoderExceptionEntry.mimeType) :
										getString(R.string.error_no_decoder, decoderExceptionEntry.mimeType);
					} else {
						// A decoder was found but failed to start, so the message names that
						// decoder.
						errorString = getString(R.string.error_instantiating_decoder, decoderInfo.name);
					}
				}

				return Pair.create(errorCode, errorString);
			} else {
				return Pair.create(errorCode, errorString);
			}
		}
	}

	/**
	 * Passed to setPlaybackLocation from onResume; only LOCAL is used here.
	 */
	public enum PlaybackLocation {
		LOCAL,
		REMOTE
	}
}
