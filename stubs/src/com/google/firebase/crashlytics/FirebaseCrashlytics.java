package com.google.firebase.crashlytics;

/** Stand-in for Firebase Crashlytics: nothing is collected or sent; it keeps the collection flag. */
public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
  private boolean collectionEnabled;

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  /**
   * Here the flag is only kept in memory; Crashlytics itself persists this setting across app runs
   * and uses it to decide whether to send reports.
   */
  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }
}
