/*
 * Robolectric tests of MainActivity. It should open on the apps list with three bottom tabs, and
 * switching tabs should show each screen. Coming back to apps should give the same list fragment
 * instance, as HostFragmentListener keeps it. The settings menu item should start
 * SettingsActivity, and a second back press should kill the process. The rate prompt should show
 * on the fifth start and never again once declined.
 */
package app.zalteria.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.zalteria.appmanager.preferences.SettingsActivity;
import app.zalteria.appmanager.ui.directlinks.DirectLinksFragment;
import app.zalteria.appmanager.ui.listpackages.ListPackagesFragment;
import app.zalteria.appmanager.ui.statistics.StatisticsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment screen(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the visible screen, because
        // HostFragmentListener marks each fragment it shows as primary.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startsOnTheAppsListWithTheBottomNavigation() {
        MainActivity activity = start();
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottomNav);
        assertEquals(3, bottomNav.getMenu().size());
        assertEquals(R.id.navigation_apps, bottomNav.getSelectedItemId());
        assertTrue(screen(activity) instanceof ListPackagesFragment);
    }

    @Test
    public void tabsShowTheirScreensAndKeepTheListFragment() {
        MainActivity activity = start();
        BottomNavigationView bottomNav = activity.findViewById(R.id.bottomNav);
        Fragment list = screen(activity);
        bottomNav.setSelectedItemId(R.id.navigation_statistics);
        assertTrue(screen(activity) instanceof StatisticsFragment);
        bottomNav.setSelectedItemId(R.id.navigation_direct_links);
        assertTrue(screen(activity) instanceof DirectLinksFragment);
        bottomNav.setSelectedItemId(R.id.navigation_apps);
        // The same instance proves that the list fragment was attached again by its tag and not
        // created anew.
        assertSame(list, screen(activity));
        assertEquals(R.id.navigation_apps, bottomNav.getSelectedItemId());
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneBackShowsTheToastAndASecondEndsTheApp() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_back_pressed), ShadowToast.getTextOfLatestToast());
        // After one back press the process has not been killed, so the first press only shows the
        // toast.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.onBackPressed();
        // ShadowProcess records the kill of the app's own pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ratePromptShowsOnTheFifthStartAndNotAfterNoThanks() {
        // Each start builds a new activity. The first four starts must show no dialog, so the
        // count of starts has to persist between activities.
        for (int i = 0; i < 4; i++) {
            start();
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The negative button declines the prompt.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work that the click posted to the main looper before more starts follow.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            start();
        }
        // Across ten starts only the prompt from the fifth start was shown, so declining stops any
        // later prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
