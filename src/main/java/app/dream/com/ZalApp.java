/*
 * Application subclass that, on startup, builds the shared HTTP client, the Retrofit API service,
 * the Room database and the cache, hands them to the three repositories, and exposes them through
 * static getters. It also offers static helpers to find recording directories with enough free
 * space, save a downloaded recording to the first attached USB mass-storage device or to local
 * storage, add focus scale and elevation animations to views, and decrypt strings. The static
 * getters rely on onCreate having run; until then instance, apiService and database are null.
 */
package app.dream.com;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import api.ApiService;

import app.dream.com.data.db.ZalDB;
import app.dream.com.ui.CipherUtil;

import cache.CacheManager;

import com.blankj.utilcode.util.Utils;
import com.facebook.stetho.Stetho;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileOutputStream;
import com.github.mjdev.libaums.partition.Partition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.new_fuego_box.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import repository.ContentRepository;
import repository.DataRepository;
import repository.SyncRepository;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import util.StringDecoder;


public class ZalApp extends Application {
    /**
     * Set in onCreate. getAppContext and the lazily created CacheManager read the context through
     * it, so calling them before onCreate throws NullPointerException.
     */
    private static ZalApp instance;
    private static ApiService apiService;
    private static ZalDB database;
    private static CacheManager cacheManager;

    public static Context getAppContext() {
        return ZalApp.instance.getApplicationContext();
    }

    /**
     * Builds the candidate recording directories in priority order: first the DreamTv folder under
     * the public Movies directory, then an app-specific DreamTv folder on each volume under
     * /storage. A directory is added only if it exists or mkdirs succeeds, so the list may be
     * empty. getDirWithSpace and hasSpace scan it in this order, so the Movies folder is tried
     * first.
     */
    public static List<File> getStorageDirs() {

        File[] volRoots = getStorageRoots();
        List<File> dirs = new ArrayList<>();

        //USAR DIRECTORIO MOVIES
        File internalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DreamTv");
        if (internalDir.exists() || internalDir.mkdirs()) {
            dirs.add(internalDir);
        }

        // getStorageRoots returns null when /storage is missing, and then only the Movies folder
        // can be returned.
        if (volRoots != null) {
            for (File volRoot : volRoots) {
                File volRec = new File(volRoot, "Android/data/" + getAppContext().getPackageName() + "/DreamTv");
                if (volRec.exists() || volRec.mkdirs()) {
                    dirs.add(volRec);
                }
            }
        }
        return dirs;
    }

    /**
     * Returns the usable bytes of the Movies recording folder. It reports 0 when the folder can't
     * be created or has 50,000,000 bytes or fewer free; for example, 40 MB free gives 0 and 60 MB
     * free gives 60,000,000.
     */
    public static Long getFreeSpace() {
        File recDir = getMoviesDir();
        Long free = 0L;
        if (recDir==null) return free;
        if (recDir.getUsableSpace() > 50000000) free = recDir.getUsableSpace();
        return free;
    }

    /**
     * Lists the entries under /storage except "self" and "emulated", or returns null when /storage
     * doesn't exist.
     */
    public static File[] getStorageRoots() {
        File storageRoot = new File("/storage");
        if (storageRoot.exists()) {
            return storageRoot.listFiles((File dir, String name) -> {
                return isExternalVolume(dir, name);
            });
        }
        return null;
    }

    // Skips the "self" and "emulated" entries under /storage
    private static boolean isExternalVolume(File dir, String name) {
        return !(
                name.equals("self") ||
                        name.equals("emulated")
        );
    }

    public static ZalDB getDatabase() {
        return database;
    }

    /**
     * Returns the device_type resource value on devices with a touchscreen and 1 on those without,
     * so the resource only matters for touch devices.
     */
    public static int getDeviceType(Context applicationContext) {
        boolean hasTouch =
                applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);

        int type = applicationContext.getResources().getInteger(R.integer.device_type);
        return hasTouch ? type : 1;
    }

    /**
     * Lazily creates the shared CacheManager on first use. onCreate calls this before initialising
     * the repositories, so all three receive the same instance.
     */
    public static CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager(getAppContext());
        }
        return cacheManager;
    }

    /**
     * Same DreamTv folder as the first entry of getStorageDirs. It returns null instead of
     * throwing when the folder is missing and can't be created, and getFreeSpace checks for that.
     */
    public static File getMoviesDir() {
        File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "DreamTv");
        if (!moviesDir.exists() && !moviesDir.mkdirs()) {
            Log.e("ERROR", "Directory not created");
            moviesDir = null;
        }
        return moviesDir;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can be
        // loaded once onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned first, because getCacheManager, called below for the repositories,
        // reaches the context through it.
        instance = this;

        // Logs the full request and response bodies of every call made through this client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Allows both modern TLS and cleartext connections, with 60-second connect, read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Stetho.initializeWithDefaults(this);

        // The base URL comes from the api_base_url string resource, and Gson converts the JSON
        // bodies.
        apiService = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // Room database file named "zal". Queries may run on the main thread, and a version change
        // without a migration drops and recreates the tables instead of failing.
        database = Room.databaseBuilder(this, ZalDB.class, "zal").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // All three repositories share the same API service, cache and database, so they must be
        // initialised after those exist.
        ContentRepository.init(getApiService(), getCacheManager(), database);
        SyncRepository.init(getApiService(), getCacheManager(), database);
        DataRepository.init(getApiService(), getCacheManager(), database);
        Utils.init(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static ApiService getApiService() {
        return apiService;
    }

    /**
     * Returns the first directory from getStorageDirs whose usable space exceeds estimatedSize
     * plus a 2,000,000-byte margin, or null. For example, a 10,000,000-byte recording needs more
     * than 12,000,000 free bytes; an unknown contentLength of -1 lowers the need to just over
     * 1,999,999.
     */
    public static File getDirWithSpace(long estimatedSize) {
        List<File> recDirs = getStorageDirs();

        for (File recDir : recDirs) {
            if (2000000 + estimatedSize < recDir.getUsableSpace()) return recDir;
        }
        return null;
    }

    /**
     * Same test as getDirWithSpace, but only reports whether any directory qualifies.
     */
    public static boolean hasSpace(long estimatedSize) {
        List<File> recDirs = getStorageDirs();
        for (File recDir : recDirs) {
            if (2000000 + estimatedSize < recDir.getUsableSpace()) return true;
        }
        return false;
    }

    /**
     * Appends "_", the current epoch milliseconds and ".mp4" to fileName, so "news" becomes
     * "news_<millis>.mp4" and repeated saves don't collide. If any USB mass-storage device is
     * attached, the body goes to its first partition; otherwise it is streamed to a local
     * directory with room. IOExceptions are printed and swallowed, so the caller gets no failure
     * signal.
     */
    public static void saveRecordedFile(ResponseBody responseBody, String fileName, Context context) {
        fileName = fileName + "_" + String.valueOf(System.currentTimeMillis()) + ".mp4";

        UsbMassStorageDevice[] usbDevices = UsbMassStorageDevice.getMassStorageDevices(context);

        // The USB path wins whenever a device is present, whatever free space local storage has.
        if (usbDevices.length > 0) {
            try {
                UsbMassStorageDevice usbDevice = usbDevices[0];
                usbDevice.init();
                // Only the first device and its first partition are used; init must run before its
                // partitions can be read.
                Partition partition = usbDevice.getPartitions().get(0);

                // Receive storage capacity information
                FileSystem fileSystem = partition.getFileSystem();

                Log.d("DREAM", "Capacity: " + fileSystem.getCapacity());
                Log.d("DREAM", "Occupied Space: " + fileSystem.getOccupiedSpace());
                Log.d("DREAM", "Free Space: " + fileSystem.getFreeSpace());
                Log.d("DREAM", "Chunk size: " + fileSystem.getChunkSize());

                UsbFile file = fileSystem.getRootDirectory().createFile(fileName);


                try (UsbFileOutputStream fileOutputStream = new UsbFileOutputStream(file)) {
                    // bytes() loads the whole body into memory before writing, unlike the local
                    // path, which copies in chunks.
                    fileOutputStream.write(responseBody.bytes());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            long estimatedSize = responseBody.contentLength();

            File recDir = getDirWithSpace(estimatedSize);
            File recFile = new File(recDir, fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];


                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(recFile);
                // Copies in 4096-byte chunks until read returns -1 at end of stream, so the
                // recording is never held in memory at once.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                outputStream.close();
                // Registers the new file with the media scanner so media apps can see it; the
                // callback only logs the scanned path.
                MediaScannerConnection.scanFile(context, new String[]{recFile.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("TAG", "Finished scanning " + path);
                            }
                        });
                Log.e("saveRecordedFile", "ok");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes both streams even after a failure. The output stream may already be
                // closed by the try block, and closing a FileOutputStream again has no effect.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds two 200 ms animator sets per view. On focus the view grows to 1.2x scale with
     * elevation 20; on losing focus it returns to 1x scale and elevation 0. Setting the focus
     * listener replaces any listener the view already had.
     */
    public static void addFocusAnimation(View v) {
        ObjectAnimator elevationAnimator = ObjectAnimator.ofFloat(v, "elevation", 20F);
        ObjectAnimator focusAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.2F);
        ObjectAnimator focusAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.2F);
        elevationAnimator.setDuration(200);
        focusAnimatorX.setDuration(200);
        focusAnimatorY.setDuration(200);
        ObjectAnimator nofocusAnimElevation = ObjectAnimator.ofFloat(v, "elevation", 0F);
        ObjectAnimator nofocusAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1F);
        ObjectAnimator nofocusAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1F);
        nofocusAnimElevation.setDuration(200);
        nofocusAnimatorX.setDuration(200);
        nofocusAnimatorY.setDuration(200);
        AnimatorSet nofocusAnim = new AnimatorSet();
        AnimatorSet focusAnim = new AnimatorSet();
        nofocusAnim.play(nofocusAnimElevation).with(nofocusAnimatorX).with(nofocusAnimatorY);
        focusAnim.play(elevationAnimator).with(focusAnimatorX).with(focusAnimatorY);
        v.setOnFocusChangeListener((view, hasFocus) -> {
            playFocusAnimation(focusAnim, nofocusAnim, view, hasFocus);
        });
    }

    /**
     * Picks the set that matches the new focus state; each animator runs from the view's current
     * value to its fixed end value.
     */
    private static void playFocusAnimation(AnimatorSet focusAnim, AnimatorSet nofocusAnim, View view, boolean hasFocus) {
        if (hasFocus) {
            focusAnim.start();
        } else {
            nofocusAnim.start();
        }
    }

    /**
     * Decrypts input with CipherUtil using the first key and IV pair, turns the bytes into a
     * String, passes it through StringDecoder.decode and returns the result as a String. Any
     * exception is printed and yields an empty string, so a failure looks the same as an empty
     * value.
     */
    public static String decrypt(String input) {
        String userDecrypted = "";
        try {
            byte[] cipherText = new CipherUtil("CHANGE_ME_KEY_01", "CHANGE_ME_IV__01").decrypt(input);
            userDecrypted = new String(StringDecoder.decode(new String(cipherText)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDecrypted;
    }

    /**
     * Same pipeline as decrypt, but it logs the raw input first and uses the second key and IV
     * pair with decryptAlternate.
     */
    public static String decryptLogged(String input) {
        String userDecrypted = "";
        Log.e("MttM", input);
        try {
            byte[] cipherText = new CipherUtil("CHANGE_ME_KEY_02", "CHANGE_ME_IV__02").decryptAlternate(input);
            userDecrypted = new String(StringDecoder.decode(new String(cipherText)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDecrypted;
    }
}
