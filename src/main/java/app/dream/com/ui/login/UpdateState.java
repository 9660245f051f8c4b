/*
 * Mutable flags, progress and file for the app update flow, passed as a whole through
 * UpdateViewModel's LiveData.
 */
package app.dream.com.ui.login;

import java.io.File;

/**
 * One step of the app update: the outdated dialog, a download in progress, or a finished download.
 */
public class UpdateState {
    public boolean showOutdated;
    public boolean downloading;
    public boolean downloaded;
    public boolean checkFailed;
    public boolean checkDone;
    public int progress;
    public File apkFile;
}
