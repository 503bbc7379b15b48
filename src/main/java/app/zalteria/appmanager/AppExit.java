/*
 * Kills this app's own process at once.
 */
package app.zalteria.appmanager;

import android.os.Process;

/**
 * Ends the app.
 */
public final class AppExit {
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
