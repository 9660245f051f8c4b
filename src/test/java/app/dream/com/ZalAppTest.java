/*
 * Checks ZalApp under Robolectric: that start gives all three repositories the same API, settings
 * and database and opens Login; the storage folder and free-space rules; saving a recording; the
 * device type; the focus animation; and the two decrypt paths. Robolectric builds a new
 * application for each test, which is why the static cache manager is cleared after each one.
 */
package app.dream.com;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import app.dream.com.ui.login.Login;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;
import repository.ContentRepository;
import repository.DataRepository;
import repository.SyncRepository;

@RunWith(RobolectricTestRunner.class)
public class ZalAppTest {

  /** ZalApp keeps its CacheManager in a static field; each test's application needs its own. */
  @After
  public void forgetCacheManager() {
    ReflectionHelpers.setStaticField(ZalApp.class, "cacheManager", null);
  }

  @Test
  public void startWiresTheRepositoriesAndOpensTheLauncherLogin() throws Exception {
    ZalApp app = (ZalApp) RuntimeEnvironment.getApplication();
    assertNotNull(ZalApp.getApiService());
    // The Room database is opened under the name zal.
    assertEquals("zal", ZalApp.getDatabase().getOpenHelper().getDatabaseName());
    for (Class<?> repository : new Class<?>[] {ContentRepository.class, SyncRepository.class, DataRepository.class}) {
      // assertSame, not assertEquals: each repository must hold the very objects ZalApp exposes.
      assertSame(ZalApp.getApiService(), ReflectionHelpers.getStaticField(repository, "apiService"));
      assertSame(ZalApp.getCacheManager(), ReflectionHelpers.getStaticField(repository, "cacheManager"));
      assertSame(ZalApp.getDatabase(), ReflectionHelpers.getStaticField(repository, "database"));
    }

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // The manifest's launcher activity must be Login.
    assertSame(Login.class, launcher);
    Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
    // Finding the login button shows that the layout was inflated during setup.
    assertNotNull(login.findViewById(com.new_fuego_box.app.R.id.tv_Login_Pin));
  }

  @Test
  public void storageDirsAndSpaceRules() {
    File movies = ZalApp.getMoviesDir();
    // getMoviesDir must create the folder, and it is the first storage dir, so it is the one
    // chosen when it has room.
    assertTrue(movies.isDirectory());
    assertEquals(movies, ZalApp.getStorageDirs().get(0));
    // 1,000 bytes fit, so the movies folder is returned.
    assertEquals(movies, ZalApp.getDirWithSpace(1_000));
    assertTrue(ZalApp.hasSpace(1_000));
    // The test machine is expected to have more than 50,000,000 bytes free.
    assertTrue(ZalApp.getFreeSpace() > 50_000_000L);

    long tooBig = movies.getUsableSpace();
    // A request equal to all the usable space is refused, so both checks need strictly more free
    // space than the amount asked for.
    assertNull(ZalApp.getDirWithSpace(tooBig));
    assertFalse(ZalApp.hasSpace(tooBig));
  }

  @Test
  public void saveRecordedFileWithoutAUsbDeviceWritesToAFolder() throws Exception {
    ZalApp app = (ZalApp) RuntimeEnvironment.getApplication();
    byte[] video = new byte[10_000];
    // A non-zero last byte shows that the whole body was copied, not just its start.
    video[9_999] = 7;

    // With no USB device attached, the body is written into the movies folder.
    ZalApp.saveRecordedFile(ResponseBody.create(MediaType.get("video/mp4"), video), "show", app);
    // The saved name is the title, an underscore, digits and .mp4.
    File[] saved = ZalApp.getMoviesDir().listFiles((dir, name) -> name.matches("show_\\d+\\.mp4"));
    assertEquals(1, saved.length);
    assertArrayEquals(video, Files.readAllBytes(saved[0].toPath()));
    // The saved file must also be handed to the media scanner.
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
  }

  @Test
  public void deviceTypeIsTheResourceWithATouchscreenAndTvWithout() {
    ZalApp app = (ZalApp) RuntimeEnvironment.getApplication();
    // Without a touchscreen the device type is 1; with one it is 0.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
    assertEquals(1, ZalApp.getDeviceType(app));
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
    assertEquals(0, ZalApp.getDeviceType(app));
  }

  @Test
  public void focusAnimationScalesUpAndBack() {
    View view = new View(RuntimeEnvironment.getApplication());
    ZalApp.addFocusAnimation(view);
    // Gaining focus starts the animation, and 500 ms of looper time lets it finish.
    view.getOnFocusChangeListener().onFocusChange(view, true);
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    // A focused view grows to 1.2 times its size at elevation 20; losing focus brings it back to 1
    // and 0.
    assertEquals(1.2f, view.getScaleX(), 0.001f);
    assertEquals(20f, view.getElevation(), 0.001f);
    view.getOnFocusChangeListener().onFocusChange(view, false);
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(1f, view.getScaleY(), 0.001f);
    assertEquals(0f, view.getElevation(), 0.001f);
  }

  /**
   * Builds input in the form ZalApp reads: the plain text is Base64-encoded first, and those
   * Base64 bytes are what AES encrypts.
   */
  private static byte[] encrypt(String key, String iv, String plain) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
        new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
    // NO_WRAP keeps line breaks out of the inner Base64.
    String encoded = Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    return cipher.doFinal(encoded.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void decryptReadsBase64AndDecryptLoggedHexWithTheirOwnKeys() throws Exception {
    byte[] first = encrypt("CHANGE_ME_KEY_01", "CHANGE_ME_IV__01", "user:secret");
    // decrypt takes Base64 ciphertext and must undo both the AES layer and the inner Base64 to
    // give back the plain text.
    assertEquals("user:secret", ZalApp.decrypt(Base64.encodeToString(first, Base64.NO_WRAP)));

    StringBuilder hex = new StringBuilder();
    // Each byte becomes two lowercase hex digits, so -1 becomes ff. decryptLogged uses a second
    // key and IV.
    for (byte b : encrypt("CHANGE_ME_KEY_02", "CHANGE_ME_IV__02", "user:other")) hex.append(String.format("%02x", b));
    assertEquals("user:other", ZalApp.decryptLogged(hex.toString()));

    // Dropping the first four Base64 characters breaks the ciphertext, and decrypt must return an
    // empty string rather than throw.
    assertEquals("", ZalApp.decrypt(Base64.encodeToString(first, Base64.NO_WRAP).substring(4)));
    // An odd-length hex string must also give an empty string rather than an exception.
    assertEquals("", ZalApp.decryptLogged("abc"));
  }
}
