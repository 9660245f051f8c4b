/*
 * Runs the login screen. onCreate reads eth0's MAC and loads a cached pin; when a pin exists it
 * logs in with it through LoginViewModel, whose result LiveData feeds handleLoginResource. Status
 * 100 saves the code and the pin parsed from the reply and opens Choose; any other status shows
 * the message and the pin form. Confirming the outdated dialog starts an update: DownloadManager
 * fetches the package, a polling thread posts UpdateState values to UpdateViewModel, and
 * handleUpdateState shows progress or installs the file once its signatures match the installed
 * app. A local CONNECTED broadcast triggers a login with the entered code.
 */
package app.dream.com.ui.login;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.login.NewLogin;
import app.dream.com.ui.Choose;
import app.dream.com.ui.LoginViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cache.CacheManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.video.VideoListener;
import com.new_fuego_box.app.R;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class Login extends AppCompatActivity implements Player.EventListener, VideoListener {

  @BindView(R.id.ed_mac)
  EditText ed_mac;
  @BindView(R.id.loginLoadingView)
  ProgressBar loginLoadingView;
  @BindView(R.id.progressText)
  TextView progressText;
  @BindView(R.id.tv_reTray)
  TextView tv_reTray;
  @BindView(R.id.loginMacLayout)
  LinearLayout loginMacLayout;
  @BindView(R.id.tv_Login_Pin)
  TextView tvloginPin;
  @BindView(R.id.tv_Login_VPN)
  TextView tvloginVpn;
  @BindView(R.id.tv_update)
  TextView tvUpdate;
  @BindView(R.id.video_view)
  SimpleExoPlayerView playerView;
  /**
   * Holds updateLiveData, the one channel through which beginUpdateCheck and the download thread
   * reach handleUpdateState.
   */
  private UpdateViewModel updateViewModel;
  /**
   * Id returned by enqueue; every poll filters its query by it.
   */
  long downloadId;
  DownloadManager downloadManager;
  private LoginViewModel authViewModel;
  /**
   * Read once in onCreate from eth0 and afterwards only logged.
   */
  private String macAddress;
  /**
   * Cached pin; when not null, onCreate logs in with it and autoLogin starts another login.
   */
  private String pinCode;
  private CacheManager prefs;
  private SimpleExoPlayer player;

  /**
   * Registered in onResume and removed in onPause, so VPN state broadcasts act only while the
   * screen is in the foreground; an exception while handling one is printed, not thrown.
   */
  BroadcastReceiver connectionStateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        String state = intent.getStringExtra("state");
        onVpnStateChanged(state);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };


  /**
   * Besides answering, the offline branch swaps the spinner and form for the retry button, so a
   * caller only has to return on false.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager)
            this.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null result, meaning there is no active network, counts as offline.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
      // Connected
      return true;
    } else {
      // Not connected
      tv_reTray.setVisibility(View.VISIBLE);
      loginLoadingView.setVisibility(View.GONE);
      loginMacLayout.setVisibility(View.GONE);
      return false;
    }
  }

  private void startUpdateDownload(String url) {
    Uri link = Uri.parse(url);
    // Mobile and Wi-Fi are allowed, roaming is not, and the notification title is the app name.
    DownloadManager.Request request = new DownloadManager.Request(link)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
            .setAllowedOverRoaming(false)
            .setTitle(ZalApp.getAppContext().getResources().getString(R.string.app_name))
            .setDescription("DreamTvUpdate");
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "DreamTvUpdate.apk");

    downloadManager = (DownloadManager) ZalApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
    downloadId = downloadManager.enqueue(request);

    // DownloadManager gives no progress callbacks, so this thread queries the download's row.
    // Every UpdateState goes through runOnUiThread because LiveData.setValue must be called on the
    // main thread.
    new Thread(new Runnable() {

      @Override
      public void run() {
        boolean finishDownload = false;

        // poll the download until it has completed, publishing progress on the UI thread
        while (!finishDownload) {
          // Each pass opens a new cursor for this download's row and closes it before sleeping or
          // returning.
          Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));

          // A download removed from the list (cancelled) has no row left and counts as failed.
          int downloadStatus = cursor.moveToFirst()
                  ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;

          // A failed download ends the polling and gives the pin form back.
          if (downloadStatus == DownloadManager.STATUS_FAILED) {
            cursor.close();
            runOnUiThread(new Runnable() {
              @Override
              public void run() {

                UpdateState updateState = new UpdateState();

                updateState.checkFailed = true;
                updateViewModel.updateLiveData.setValue(updateState);

              }
            });
            return;
          }

          long downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

          long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

          if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            // COLUMN_LOCAL_URI is a file URI; its path becomes the File that handleUpdateState
            // passes to installApk.
            String URI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            // Ends the loop after this pass's sleep and skips the progress post below.
            finishDownload = true;
            Log.i("Update Progress: ", "success");
            Log.i("Update Progress: ", URI);


            runOnUiThread(new Runnable() {
              @Override
              public void run() {

                UpdateState updateState = new UpdateState();

                updateState.downloaded = true;
                updateState.apkFile = new File(Uri.parse(URI).getPath());
                updateViewModel.updateLiveData.setValue(updateState);

              }
            });
          }

          // Percentage from the byte counts: 3,000,000 of 12,000,000 bytes gives 25. The multiply
          // happens in long before the divide, so small ratios are not truncated to 0 early. An
          // unknown (-1) or zero total gives 0.
          int progress = total > 0 ? (int) (downloaded * 100l / total) : 0;

          cursor.close();

          // A finished download has posted its result above; a progress state after it would
          // hide that result again.
          if (!finishDownload) runOnUiThread(new Runnable() {
            @Override
            public void run() {

              UpdateState updateState = new UpdateState();

              updateState.downloading = true;
              updateState.progress = progress;
              updateViewModel.updateLiveData.setValue(updateState);

            }
          });
          // Polls about five times a second rather than flooding the UI thread with progress.
          try { Thread.sleep(200); } catch (InterruptedException e) { return; }
        }
      }

    }).start();

  }

  /**
   * Formats the named interface's hardware address as uppercase hex pairs joined by colons, so six
   * bytes give a 17-character string. Returns "" if no interface matches, if it has no hardware
   * address, or if enumeration throws.
   */
  private String getMacAddress(String interfaceName) {
    Log.e("dcc", "get mac address");
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      Log.e("dcc", "get mac address" + interfaces.size());
      for (NetworkInterface intf : interfaces) {
        if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

        byte[] mac = intf.getHardwareAddress();
        if (mac == null) {
          Log.e("dcc", "get mac address" + mac);
          return "";
        }
        Log.e("GetMAcNew0", intf.getName());

        StringBuilder buf = new StringBuilder();
        // %02X prints each byte as two uppercase hex digits; a negative byte such as -1 prints FF
        // because Formatter treats it as unsigned for hex.
        for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
        // Drops the trailing colon left by the loop.
        if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
        String address = buf.toString();
        Log.e("macAddress", address);

        return address;
      }
    } catch (Exception ex) {
    }
    return "";
  }

  /**
   * Accepts the archive only if it parses, carries at least one signature, declares this app's
   * package name, and has the same signature set as the installed app. Any exception counts as a
   * rejection.
   */
  private boolean isSignedLikeInstalledApp(File apk) {
    try {
      PackageManager pm = getPackageManager();
      PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
      if (archive == null || archive.signatures == null || archive.signatures.length == 0
              || !getPackageName().equals(archive.packageName)) {
        return false;
      }
      PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      if (installed.signatures == null || installed.signatures.length == 0) {
        return false;
      }
      // Comparing as sets ignores order, so the same signers listed in a different order still
      // match.
      return new HashSet<>(Arrays.asList(installed.signatures))
              .equals(new HashSet<>(Arrays.asList(archive.signatures)));
    } catch (Exception e) {
      return false;
    }
  }

  private void installApk(File apk) {

    // A rejected file is deleted and no installer is started.
    if (!isSignedLikeInstalledApp(apk)) {
      apk.delete();
      progressText.setVisibility(View.GONE);
      Toast.makeText(this, "Update package could not be verified", Toast.LENGTH_LONG).show();
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri apkUri = FileProvider.getUriForFile(this, "com.new_fuego_box.app.provider", apk);
      grantUriPermission(getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(new Intent(Intent.ACTION_VIEW)
              .setDataAndType(apkUri, "application/vnd.android.package-archive")
              .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    } else {
      Uri uri = Uri.parse("file://" + apk.getAbsolutePath());
      Intent promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE)
              .setDataAndType(uri, "application/vnd.android.package-archive");
      promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(promptInstall);
      // On this older path the process exits right after starting the installer, so the finish
      // below is reached only on the N-and-later path.
      System.exit(0);

    }

    finish();
  }


  /**
   * Flags are checked in this order: showOutdated, then downloading, then downloaded, then a failed
   * download. Auto-login runs only when the check is done and did not fail.
   */
  private void handleUpdateState(UpdateState updateState) {

    if (updateState.showOutdated) showOutdatedDialog();
    else if (updateState.downloading) {

      loginMacLayout.setVisibility(View.GONE);
      progressText.setVisibility(View.VISIBLE);

      progressText.setText("Downloading Update " + String.valueOf(updateState.progress) + "%");
    } else if (updateState.downloaded) {

      loginMacLayout.setVisibility(View.VISIBLE);

      installApk(updateState.apkFile);
    } else if (updateState.checkFailed) {

      progressText.setVisibility(View.GONE);
      loginMacLayout.setVisibility(View.VISIBLE);
      Toast.makeText(this, "Update download failed", Toast.LENGTH_LONG).show();
    } else if (!updateState.checkFailed && updateState.checkDone) autoLogin();
  }

  /**
   * Dialog button handler; it ignores its arguments and starts the update.
   */
  private void onUpdateDialogConfirmed(DialogInterface dialog, int id) {
    downloadApk();
  }

  private void showLoginError(String message) {
    loginLoadingView.setVisibility(View.GONE);
    loginMacLayout.setVisibility(View.VISIBLE);
    n9.a_2.c(this, message, Toast.LENGTH_LONG, 3).show();
  }

  private void showLoading() {
    loginLoadingView.setVisibility(View.VISIBLE);
  }


  /**
   * LOADING only shows the spinner. SUCCESS with status 100 completes the login; any other status,
   * or ERROR carrying data, shows the server message. A null resource or null data changes
   * nothing.
   */
  private void handleLoginResource(Resource<NewLogin> resource) {
    if (resource != null) {
      switch (resource.status) {
        case SUCCESS:
          if (resource.data != null) {
            NewLogin login = resource.data;

            if (login.getStatus() == 100) {
              // The trimmed entered code is saved through setMacAddress.
              prefs.setMacAddress(ed_mac.getText().toString().trim());
              Log.e("pin", "***");
              // The pin is the text after the first colon and before any second one, minus its
              // last two characters; "a:12345678" stores "123456".
              String pinAndNumber = login.getMessage().split("\\:")[1];
              prefs.setPinCode(pinAndNumber.substring(0, pinAndNumber.length() - 2));
              openChooseScreen();
            } else {
              showLoginError(login.getMessage());
            }
          }
          break;
        case ERROR:
          if (resource.data != null) {
            NewLogin login = resource.data;
            showLoginError(login.getMessage());
          }
          break;
        case LOADING:
          showLoading();
          break;
      }
    }
  }

  /**
   * finish takes login off the back stack, so going back from Choose doesn't return here.
   */
  private void openChooseScreen() {
    startActivity(new Intent(Login.this, Choose.class));
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Type 0 uses the phone layout, 1 and 2 the TV layout; other values leave the content unset.
    switch (ZalApp.getDeviceType(this)) {
      case 0:
        setContentView(R.layout.activity_login_phone);
        break;

      case 1:
        setContentView(R.layout.activity_login_tv);
        break;

      case 2:
        setContentView(R.layout.activity_login_tv);
        break;

    }


    ButterKnife.bind(this);
    prefs = ZalApp.getCacheManager();

    // Both ViewModels are scoped to this activity, so they and their LiveData values survive a
    // configuration change.
    updateViewModel = ViewModelProviders.of(this).get(UpdateViewModel.class);
    macAddress = getEthernetMacAddress();
    authViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    // Observed before any login call, so the LOADING and result states posted by login reach
    // handleLoginResource.
    authViewModel.getLoginResult().observe(this, resource -> handleLoginResource(resource));
    pinCode = prefs.getPinCode();
    Log.e("pin", (pinCode != null ? "***" : "null") + "   iss");
    Log.e("mac", macAddress + "   iss");
    // An app version of 9 or below hides the update button; update() uses the same threshold.
    // parseInt needs the cached version to be numeric.
    if (Integer.parseInt(prefs.getAppVersion().trim()) <= 9) {
      tvUpdate.setVisibility(View.GONE);
    }
    storeEthernetMac();

    // With a cached pin it fills the field and logs in directly; otherwise autoLogin finds pinCode
    // null and only shows the form.
    if (pinCode != null) {

      ed_mac.setText(pinCode);
      authViewModel.login(pinCode);

    }
    else{
      autoLogin();
    }

  }

  /**
   * Saves eth0's address, or "" when none is found, and toasts the saved value.
   */
  private void storeEthernetMac() {

    prefs.setEthernetMac(getMacAddress("eth0"));
    Toast.makeText(this, prefs.getEthernetMac(), Toast.LENGTH_LONG).show();

  }

  /**
   * Only the exact string CONNECTED starts a login with the field's code; null and other states
   * are ignored.
   */
  private void onVpnStateChanged(String state) {
    if (state != null)
      if (state.equals("CONNECTED")) {
        Toast.makeText(this, "Connected to VPN", Toast.LENGTH_LONG).show();
        connectWithCode();
      }
  }

  private void showOutdatedDialog() {

    new AlertDialog.Builder(this).setTitle("Outdated version installed").setMessage("A newer version is available." +
            " You have to download and install it before continue to use app.")
            .setCancelable(false).setPositiveButton("Download and Install", (dialog, which) -> onUpdateDialogConfirmed(dialog, which))
            .show();
  }

  BroadcastReceiver timeTickReceiver;

  @Override
  protected void onStart() {
    super.onStart();
    registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (timeTickReceiver != null) unregisterReceiver(timeTickReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    IntentFilter intentFilter = new IntentFilter("connectionState");
    // Local broadcasts stay within this app's process.
    LocalBroadcastManager.getInstance(this).registerReceiver(connectionStateReceiver, intentFilter);
  }

  @Override
  protected void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionStateReceiver);
  }

  /**
   * Called from onCreate with no cached pin and from handleUpdateState after a finished check;
   * with a pin it logs in again using the field's text via loginClickedPin.
   */
  private void autoLogin() {
    if (pinCode != null) {
      storeEthernetMac();
      loginClickedPin();
    } else {
      loginLoadingView.setVisibility(View.GONE);
      loginMacLayout.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.tv_update)
  public void update() {
    // Above version 9 the button opens the outdated dialog; otherwise the click does nothing.
    if (Integer.parseInt(prefs.getAppVersion().trim()) > 9)
      showOutdatedDialog();

  }

  @OnClick(R.id.tv_reTray)
  public void CheckUpdate() {
    // When offline, isNetworkAvailable has already shown the retry view; online, this shows the
    // spinner and hides the retry button without starting a check.
    if (!isNetworkAvailable())
      return;
    loginLoadingView.setVisibility(View.VISIBLE);
    tv_reTray.setVisibility(View.GONE);
  }


  /**
   * EasyPermissions calls this again, for request code 1, once the storage permission is granted.
   */
  @AfterPermissionGranted(1)
  private void downloadApk() {
    String[] permList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // The permission request does not wait for an answer, so the update check below starts either
    // way.
    if (!EasyPermissions.hasPermissions(this, permList)) {
      EasyPermissions.requestPermissions(this, "", 1, permList);
    }

    // The downloading state posted here comes before the observer is added; LiveData hands its
    // latest value to a new active observer, so the progress text still appears.
    beginUpdateCheck();
    // A second update after a failed or rejected one keeps the first observer.
    if (!updateViewModel.updateLiveData.hasObservers())
      updateViewModel.updateLiveData.observe(this, updateState -> handleUpdateState(updateState));

  }

  void beginUpdateCheck() {
    // Seeds the LiveData with a downloading state before any poll result arrives.
    UpdateState updateState = new UpdateState();
    updateState.downloading = true;
    updateViewModel.updateLiveData.setValue(updateState);

    startUpdateDownload(prefs.getUpdateUrl());
  }

  /**
   * Formats eth0 like getMacAddress, but falls back to "Not able to read", and since the loop
   * doesn't stop it keeps the last matching interface.
   */
  public String getEthernetMacAddress() {
    String macAddress = "Not able to read";
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        if (!intf.getName().equalsIgnoreCase("eth0")) continue;

        byte[] mac = intf.getHardwareAddress();
        if (mac == null) return macAddress;

        StringBuilder buf = new StringBuilder();
        for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
        if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
        macAddress = buf.toString();
      }
    } catch (Exception ex) {
      Toast.makeText(this, "da", Toast.LENGTH_LONG).show();
      Log.d("rabbit", "getEthernetMacAddress: ");
      ex.printStackTrace();
    }
    return macAddress;
  }



  /**
   * Both listeners are detached before release so no further callbacks reach this activity;
   * nulling the player makes a second call do nothing.
   */
  public void releasePlayer() {
    if (player != null) {
      player.removeVideoListener(this);
      player.removeListener(this);
      player.release();
      player = null;
    }

  }

  @Override
  public void onSeekProcessed() {

  }

  /**
   * A blank field only shows a toast. Otherwise the MAC is stored again before each login request.
   */
  void connectWithCode() {
    String pin = ed_mac.getText().toString().trim();
    if (!pin.isEmpty()) {
      storeEthernetMac();

      authViewModel.login(pin);
    } else {
      Toast.makeText(this, "PLease Enter the code", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

  }

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {

  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters parameters) {

  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }



  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // When the player reaches its end, it is released and its view hidden.
    if (playbackState == Player.STATE_ENDED) {
      releasePlayer();
      playerView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {

  }

  /**
   * Same path as a CONNECTED VPN broadcast: both end in connectWithCode.
   */
  @OnClick(R.id.tv_Login_Pin)
  void loginClickedPin() {
    connectWithCode();
  }

  @OnClick(R.id.tv_Login_VPN)
  void loginVpnMac() {

  }

  @Override
  public void onPositionDiscontinuity(int reason) {

  }

  @Override
  public void onRenderedFirstFrame() {

  }
}
