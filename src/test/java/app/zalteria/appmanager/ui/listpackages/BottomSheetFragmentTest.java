/*
 * Robolectric tests of the package detail bottom sheet, which open it through the navigation
 * controller with the package name as argument. setUp installs a user package, a system package
 * and a user package that it then uninstalls, and afterwards starts MainActivity. Each test opens
 * the sheet for one of these packages and checks its texts, the enabled state of its buttons or
 * the intent a button starts. The last test runs the uninstall round trip: the delete intent, its
 * result, the sheet closing and the list reloading.
 */
package app.zalteria.appmanager.ui.listpackages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.model.AppInfoUI;
import app.ui.list.AppListAdapter;
import app.zalteria.appmanager.ADBTestActivity;
import app.zalteria.appmanager.Device;
import app.zalteria.appmanager.MainActivity;
import app.zalteria.appmanager.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The row counts asserted in the last test assume that only the packages below are on the
        // device.
        Device.forgetPackages();
        Device.install("com.example.notes", "Notes", Device.INSTALLED, true, true);
        Device.install("com.android.settings", "Settings", Device.SYSTEM, true, false);
        Device.install("com.example.removed", "Removed app", Device.INSTALLED, true, false);
        Device.uninstall("com.example.removed");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private BottomSheetFragment open(String packageName) {
        Bundle args = new Bundle();
        args.putString("arg_package_name", packageName);
        // The sheet reads its package from "arg_package_name", the same key
        // ListPackagesFragmentTest reads back after a tap. Idling the looper lets the navigation
        // add the dialog fragment before Device.sheet looks for it.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.bottomSheetFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
        return Device.sheet(activity);
    }

    private static String text(BottomSheetFragment sheet, int id) {
        return ((TextView) sheet.requireView().findViewById(id)).getText().toString();
    }

    private static Button button(BottomSheetFragment sheet, int id) {
        return sheet.requireView().findViewById(id);
    }

    @Test
    public void installedPackageWithItsActions() {
        BottomSheetFragment sheet = open("com.example.notes");
        assertEquals("Notes", text(sheet, R.id.tvAppName));
        assertEquals("1.0(7)", text(sheet, R.id.tvAppVersion));
        assertTrue(button(sheet, R.id.btnAppOpen).isEnabled());
        assertTrue(button(sheet, R.id.btnAppDelete).isEnabled());
        button(sheet, R.id.btnAppOpen).performClick();
        assertEquals("com.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        button(sheet, R.id.btnAppInfoSystem).performClick();
        // The info screen is started for a result, so it is read with
        // getNextStartedActivityForResult. The open button's intent at 233 is read with
        // getNextStartedActivity.
        Intent info = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals("package:com.example.notes", info.getDataString());
    }

    @Test
    public void removedPackageHasNoActions() {
        BottomSheetFragment sheet = open("com.example.removed");
        // For a package that is uninstalled, the version field shows detail_app_removed in place
        // of the version, and all three actions are disabled.
        assertEquals(activity.getString(R.string.detail_app_removed), text(sheet, R.id.tvAppVersion));
        assertFalse(button(sheet, R.id.btnAppOpen).isEnabled());
        assertFalse(button(sheet, R.id.btnAppDelete).isEnabled());
        assertFalse(button(sheet, R.id.btnAppInfoSystem).isEnabled());
    }

    @Test
    public void uninstallOfASystemPackageGoesToTheAdbHelper() {
        // For a system package, delete starts ADBTestActivity and hands over the package name, not
        // ACTION_DELETE.
        button(open("com.android.settings"), R.id.btnAppDelete).performClick();
        Intent adb = shadowOf(activity).getNextStartedActivity();
        assertEquals(ADBTestActivity.class.getName(), adb.getComponent().getClassName());
        assertEquals("com.android.settings", adb.getStringExtra("arg_package_name"));
    }

    @Test
    public void uninstalledUserPackageClosesTheSheetAndReloadsTheList() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        // The list starts with three rows. As ListPackagesFragmentTest shows, the default list
        // includes the app itself and leaves out uninstalled packages, so here the rows are App
        // Manager, Notes and Settings.
        Device.idleUntil(() -> adapter.getItemCount() == 3);
        BottomSheetFragment sheet = open("com.example.notes");
        button(sheet, R.id.btnAppDelete).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        // The package is removed before the result arrives, so the reload that RESULT_OK triggers
        // no longer finds Notes.
        Device.remove("com.example.notes");
        // This delivers RESULT_OK for the delete intent, standing for the system uninstaller
        // returning.
        shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        Device.idleUntil(() -> adapter.getItemCount() == 2);
        assertFalse(sheet.isAdded());
        // After the reload App Manager is still row 0, and Settings moves up to row 1 once Notes
        // is gone.
        assertEquals("Settings", ((AppInfoUI) adapter.getItemAt(1)).displayName);
    }
}
