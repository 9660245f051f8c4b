package app.dream.com.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dream.com.ZalApp;
import app.dream.com.ui.Choose;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import panel.PanelServer;

/** Login against the panel stand-in, served on api_base_url's port from its sample accounts file. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  /**
   * One server is shared by every test; its accounts file decides which codes log in (4821 and
   * 1234 are expected to, 5555 is not).
   */
  private static HttpServer panel;

  @BeforeClass
  public static void startPanel() throws Exception {
    panel = PanelServer.start(Paths.get("stubs/panel/accounts.txt"), 8080);
  }

  @AfterClass
  public static void stopPanel() {
    // A delay of 0 stops the server without waiting for open exchanges.
    panel.stop(0);
  }

  /** ZalApp keeps its CacheManager in a static field; each test's application needs its own. */
  @After
  public void forgetCacheManager() {
    ReflectionHelpers.setStaticField(ZalApp.class, "cacheManager", null);
  }

  private static SharedPreferences prefs() {
    // Login reads and writes this "cache" file; Robolectric gives each test a fresh application,
    // so it starts empty, which the null checks below rely on.
    return RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE);
  }

  private static Login open() {
    // setup() runs create, start and resume, so the prefill and automatic login in Login's startup
    // code have already happened when this returns.
    return Robolectric.buildActivity(Login.class).setup().get();
  }

  /** ButterKnife's click listeners ignore further clicks until the main looper has run. */
  static void click(View view) {
    view.performClick();
    shadowOf(getMainLooper()).idle();
  }

  /**
   * Polls every 10 ms for up to 10 seconds, idling the main looper each round so callbacks posted
   * from background threads can run. A condition that is already true returns at once; one that
   * never comes true fails with "timed out".
   */
  static void waitUntil(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  private static void assertOpenedChoose(Login login) throws InterruptedException {
    // Finishing is the sign that Login handed off; getNextStartedActivity then takes the recorded
    // intent, which must name Choose.
    waitUntil(login::isFinishing);
    assertEquals(Choose.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void savedPinIsPrefilledAndLogsInAtStart() throws Exception {
    prefs().edit().putString("pinCode", "4821").commit();
    Login login = open();
    assertEquals("4821", login.ed_mac.getText().toString());
    // The startup toast must show whatever ethernetMac holds in the preferences.
    assertEquals(prefs().getString("ethernetMac", null), ShadowToast.getTextOfLatestToast());
    assertOpenedChoose(login);
    assertEquals("4821", prefs().getString("pinCode", null));
  }

  @Test
  public void typedPinLogsInAndSavesThePinFromTheMessage() throws Exception {
    Login login = open();
    assertEquals(View.VISIBLE, login.loginMacLayout.getVisibility());
    assertEquals(View.GONE, login.loginLoadingView.getVisibility());
    // The leading and trailing spaces must be trimmed: both pinCode and macAddress are expected to
    // hold "1234".
    login.ed_mac.setText(" 1234 ");
    click(login.tvloginPin);
    assertOpenedChoose(login);
    assertEquals("1234", prefs().getString("pinCode", null));
    assertEquals("1234", prefs().getString("macAddress", null));
  }

  @Test
  public void unknownCodeShowsThePanelErrorAndTheForm() throws Exception {
    Login login = open();
    login.ed_mac.setText("5555");
    click(login.tvloginPin);
    // The loading view shows right after the click, before the panel answers.
    assertEquals(View.VISIBLE, login.loginLoadingView.getVisibility());
    // "Invalid code" is the message of the panel's status-101 reply, so Login must show the
    // panel's own text.
    waitUntil(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.GONE, login.loginLoadingView.getVisibility());
    assertEquals(View.VISIBLE, login.loginMacLayout.getVisibility());
    assertFalse(login.isFinishing());
    // A rejected code saves no pin.
    assertNull(prefs().getString("pinCode", null));
  }

  @Test
  public void blankPinOnlyAsksForTheCode() {
    Login login = open();
    login.ed_mac.setText("   ");
    click(login.tvloginPin);
    // The exact text, including its capitalisation, must match Login's toast; no request starts
    // and loading stays hidden.
    assertEquals("PLease Enter the code", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, login.loginLoadingView.getVisibility());
  }

  @Test
  public void retryShowsLoadingWithANetworkAndTheRetryViewWithout() {
    Login login = open();
    // Robolectric starts with an active network, so a retry shows loading and hides the retry
    // view.
    click(login.tv_reTray);
    assertEquals(View.VISIBLE, login.loginLoadingView.getVisibility());
    assertEquals(View.GONE, login.tv_reTray.getVisibility());

    // With no active network, the retry view stays, and both loading and the form are hidden.
    shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    click(login.tv_reTray);
    assertEquals(View.VISIBLE, login.tv_reTray.getVisibility());
    assertEquals(View.GONE, login.loginLoadingView.getVisibility());
    assertEquals(View.GONE, login.loginMacLayout.getVisibility());
  }

  @Test
  public void vpnConnectedBroadcastLogsInWithTheTypedPin() throws Exception {
    Login login = open();
    login.ed_mac.setText("1234");
    LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(login);
    // DISCONNECTED must be ignored: no VPN toast and no login started.
    broadcasts.sendBroadcast(new Intent("connectionState").putExtra("state", "DISCONNECTED"));
    shadowOf(getMainLooper()).idle();
    assertNotEquals("Connected to VPN", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, login.loginLoadingView.getVisibility());

    // CONNECTED must toast and then log in with the pin typed earlier, 1234.
    broadcasts.sendBroadcast(new Intent("connectionState").putExtra("state", "CONNECTED"));
    shadowOf(getMainLooper()).idle();
    assertTrue(ShadowToast.showedToast("Connected to VPN"));
    assertOpenedChoose(login);
  }

  /**
   * Clicks the positive button of the newest dialog, then idles so the work it posts (permission
   * request, enqueued download) runs.
   */
  private static void confirmUpdate(Login login) {
    click(login.tvUpdate);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
  }

  /** Opens Login at version 10, confirms the update dialog and reports the download as done. */
  private static File downloadUpdate(Login login) throws Exception {
    assertEquals(View.VISIBLE, login.tvUpdate.getVisibility());
    confirmUpdate(login);
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);

    // Login keeps the id of the request it enqueued in downloadId, which is how the shadow request
    // is found.
    DownloadManager.Request request =
        shadowOf(login.getSystemService(DownloadManager.class)).getRequest(login.downloadId);
    ShadowDownloadManager.ShadowRequest download = shadowOf(request);
    assertEquals(Uri.parse("http://127.0.0.1:8080/DreamTvUpdate.apk"), download.getUri());
    // 3,000,000 of 12,000,000 bytes is 25%, so the progress text must become "Downloading Update
    // 25%"; it is polled because Login updates it asynchronously.
    download.setTotalSize(12_000_000);
    download.setBytesSoFar(3_000_000);
    waitUntil(() -> "Downloading Update 25%".equals(login.progressText.getText().toString()));
    assertEquals(View.GONE, login.loginMacLayout.getVisibility());

    // The shadow only records a destination, so the folders and a two-byte file are created here
    // to give Login a file to check after success.
    File apk = new File(download.getDestination().getPath());
    apk.getParentFile().mkdirs();
    Files.write(apk.toPath(), new byte[] {'P', 'K'});
    download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    return apk;
  }

  @Test
  public void updateOfAnUnverifiedPackageDeletesIt() throws Exception {
    // With appVersion "9" no update is offered; with "10" a second, new Login shows tvUpdate.
    prefs().edit().putString("appVersion", "9").commit();
    assertEquals(View.GONE, open().tvUpdate.getVisibility());

    prefs().edit().putString("appVersion", "10").putString("updateUrl", "http://127.0.0.1:8080/DreamTvUpdate.apk").commit();
    Login login = open();
    File apk = downloadUpdate(login);
    // No archive info is registered for the file, so verification must fail, delete the file and
    // bring the form back without finishing.
    waitUntil(() -> ShadowToast.showedToast("Update package could not be verified"));
    assertFalse(apk.exists());
    assertEquals(View.GONE, login.progressText.getVisibility());
    assertEquals(View.VISIBLE, login.loginMacLayout.getVisibility());
    assertFalse(login.isFinishing());
  }

  @Test
  public void failedOrCancelledUpdateGivesTheFormBack() throws Exception {
    prefs().edit().putString("appVersion", "10").putString("updateUrl", "http://127.0.0.1:8080/DreamTvUpdate.apk").commit();
    Login login = open();
    DownloadManager downloads = login.getSystemService(DownloadManager.class);
    confirmUpdate(login);
    // A failed status must give the "Update download failed" toast.
    shadowOf(shadowOf(downloads).getRequest(login.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
    waitUntil(() -> "Update download failed".equals(ShadowToast.getTextOfLatestToast()));
    // The extra sleep and idle let work that Login schedules after the toast run before the
    // visibility checks.
    Thread.sleep(300);
    shadowOf(getMainLooper()).idle();
    assertEquals(View.VISIBLE, login.loginMacLayout.getVisibility());
    assertEquals(View.GONE, login.progressText.getVisibility());

    // Resetting toasts stops the second wait from being met by the first failure's toast.
    ShadowToast.reset();
    confirmUpdate(login);
    assertEquals(View.GONE, login.loginMacLayout.getVisibility());
    // Removing the request, as a cancel does, must also be reported as a failed download and give
    // the form back.
    downloads.remove(login.downloadId);
    waitUntil(() -> "Update download failed".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, login.loginMacLayout.getVisibility());
  }

  @Test
  public void updateSignedLikeTheAppGoesToTheInstaller() throws Exception {
    prefs().edit().putString("appVersion", "10").putString("updateUrl", "http://127.0.0.1:8080/DreamTvUpdate.apk").commit();
    Login login = open();
    // The installed app and the archive below get the same signature, so the package check finds
    // them matching.
    Signature signature = new Signature("0a1b2c3d");
    shadowOf(login.getPackageManager()).getInternalMutablePackageInfo(login.getPackageName()).signatures =
        new Signature[] {signature};
    File apk = downloadUpdate(login);
    // Robolectric's DownloadManager saves under another folder than its external storage
    ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
    // Registers what PackageManager reports for the downloaded file: the app's own package name
    // and that signature.
    PackageInfo archive = new PackageInfo();
    archive.packageName = login.getPackageName();
    archive.signatures = new Signature[] {signature};
    shadowOf(login.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

    waitUntil(login::isFinishing);
    Intent install = shadowOf(login).getNextStartedActivity();
    // The install intent must be a VIEW of the package-archive type, using a content URI from the
    // app's provider instead of a file path.
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals("content://com.new_fuego_box.app.provider/downloads/DreamTvUpdate.apk", install.getData().toString());
    // Unlike the unverified case, the verified file is kept for the installer.
    assertTrue(apk.exists());
  }
}
