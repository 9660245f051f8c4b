/*
 * Wraps one private SharedPreferences file that holds the pin, MACs and player settings. Every
 * setter calls apply, which changes the in-memory values at once and writes to disk in the
 * background, so a read right after a set already sees the new value.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in the SharedPreferences file "cache". The pin is null until a login
 * saves one; the app version, resize mode and update URL are "0", "" and "" until stored.
 */
public class CacheManager {
    private final SharedPreferences prefs;

    public CacheManager(Context context) {
        // MODE_PRIVATE limits the file to this app. Tests write to the same file name to preset
        // values such as resizeMode.
        prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public String getPinCode() {
        return prefs.getString("pinCode", null);
    }

    public void setPinCode(String pinCode) {
        prefs.edit().putString("pinCode", pinCode).apply();
    }

    public void setMacAddress(String macAddress) {
        // Kept under its own key, apart from ethernetMac.
        prefs.edit().putString("macAddress", macAddress).apply();
    }

    public String getEthernetMac() {
        // DataRepository.login sends this value as the mac parameter.
        return prefs.getString("ethernetMac", "");
    }

    public void setEthernetMac(String ethernetMac) {
        prefs.edit().putString("ethernetMac", ethernetMac).apply();
    }

    public String getAppVersion() {
        return prefs.getString("appVersion", "0");
    }

    public String getUpdateUrl() {
        return prefs.getString("updateUrl", "");
    }

    public String getResizeMode() {
        // PlayerExoTest stores "stretch" here and expects the player view to fill the screen.
        return prefs.getString("resizeMode", "");
    }
}
