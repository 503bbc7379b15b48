/*
 * Robolectric tests of ADBTestActivity started for com.android.settings. The copy button should
 * place the shown pm uninstall command on the clipboard and toast a confirmation. The hint for a
 * setting should show only while that setting is off.
 */
package app.zalteria.appmanager;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADBTestActivityTest {

    private static ADBTestActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADBTestActivity.class)
                .putExtra("arg_package_name", "com.android.settings");
        // setup runs the activity through create, start and resume, so its views are filled before
        // the asserts.
        return Robolectric.buildActivity(ADBTestActivity.class, intent).setup().get();
    }

    @Test
    public void copyPutsTheCommandOnTheClipboard() {
        ADBTestActivity activity = start();
        // The expected command is the pm uninstall line for user 0 with -k, ending in the package
        // from the extra.
        String command = "pm uninstall -k --user 0 com.android.settings";
        assertEquals(command, ((TextView) activity.findViewById(R.id.adbCommand)).getText().toString());
        activity.findViewById(R.id.btnCopyCommand).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(command, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.adb_command_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hintsShowOnlyForSettingsThatAreOff() {
        // Only adb_enabled is switched on, and developer options are left unset. So the developer
        // options hint stays visible while the ADB hint is gone.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "adb_enabled", 1);
        ADBTestActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flagDevOptInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.flagAdbFlagInfo).getVisibility());
    }
}
