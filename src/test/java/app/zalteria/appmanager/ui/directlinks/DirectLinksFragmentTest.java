/*
 * Robolectric tests of the direct links tab of MainActivity. start selects the tab through the
 * bottom navigation, and click performs one click and takes the intent that the click started from
 * Robolectric's record. Each row is checked by the action of its intent, or by the component for
 * the device admin row. Two more cases are covered: the toast shown when no activity resolves an
 * intent, and the companion button, which goes to the store page until that package is installed
 * and launches it afterwards.
 */
package app.zalteria.appmanager.ui.directlinks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.zalteria.appmanager.Device;
import app.zalteria.appmanager.MainActivity;
import app.zalteria.appmanager.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectLinksFragmentTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.navigation_direct_links);
        return activity;
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call reads only its own
        // click. If a click started nothing, the result is null and the following getAction throws
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowStartsItsSettings() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.direct_link_label), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The origin spinner belongs to the package list, and it is hidden while this tab is
        // shown.
        assertEquals(View.GONE, activity.findViewById(R.id.spinnerOriginPackages).getVisibility());
        assertEquals("android.settings.SETTINGS", click(activity, R.id.directLinkSettings).getAction());
        assertEquals("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS", click(activity, R.id.directLinkSettingsApp).getAction());
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", click(activity, R.id.directLinkSettingsAppDefault).getAction());
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", click(activity, R.id.directLinkSettingsAppUsage).getAction());
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", click(activity, R.id.directLinkSettingsBatteryOpt).getAction());
        assertEquals("android.settings.BATTERY_SAVER_SETTINGS", click(activity, R.id.btnBatteryOpt).getAction());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", click(activity, R.id.directLinkSettingsStartupApps).getAction());
        assertEquals("android.settings.SECURITY_SETTINGS", click(activity, R.id.directLinkSettingsUnknownInstall).getAction());
        // This row starts an explicit component rather than an action, so its class name is what
        // gets compared.
        assertEquals("com.android.settings.DeviceAdminSettings",
                click(activity, R.id.directLinkSettingsDeviceAdmin).getComponent().getClassName());
    }

    @Test
    public void missingSettingsScreenShowsTheToast() {
        MainActivity activity = start();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for any intent
        // that no registered activity resolves. The click below relies on that to reach the
        // fragment's not-supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.directLinkSettingsUnknownInstall).performClick();
        assertEquals(activity.getString(R.string.action_settings_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void companionButtonOpensTheStoreThenTheApp() {
        MainActivity activity = start();
        // Before the install, the button opens the market URI for the package. Once Device.install
        // adds the package, the same button starts an intent whose component is in that package.
        assertEquals("market://details?id=app.defaultappmanager.pro", click(activity, R.id.btnDefaultApps).getDataString());
        Device.install("app.defaultappmanager.pro", "Default apps", Device.INSTALLED, true, true);
        assertEquals("app.defaultappmanager.pro", click(activity, R.id.btnDefaultApps).getComponent().getPackageName());
    }
}
