/*
 * Robolectric tests of the statistics tab. The first test installs a user package, a disabled
 * package, a system package and a package it then uninstalls, selects the tab, waits until the
 * StateLayout reaches state 0 and reads the four legend rows and the total. The second test
 * rebuilds MainActivity from a bundle that an earlier instance saved before it was destroyed. It
 * expects the counting to run again and the content state to show.
 */
package app.zalteria.appmanager.ui.statistics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.zalteria.appmanager.Device;
import app.zalteria.appmanager.MainActivity;
import app.zalteria.appmanager.R;
import app.zalteria.appmanager.views.StateLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    @Test
    public void countsTheDevicesPackages() throws Exception {
        Device.forgetPackages();
        Device.install("com.example.notes", "Notes", Device.INSTALLED, true, true);
        Device.install("com.example.oldgame", "Old game", Device.INSTALLED, false, false);
        Device.install("com.android.settings", "Settings", Device.SYSTEM, true, false);
        Device.install("com.example.removed", "Removed app", Device.INSTALLED, true, false);
        Device.uninstall("com.example.removed");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.navigation_statistics);
        StateLayout stateLayout = activity.findViewById(R.id.stateLayout);
        // The counts are loaded asynchronously. State 0 is the state in which the legend and total
        // are shown.
        Device.idleUntil(() -> stateLayout.currentState == 0);

        ListView legend = activity.findViewById(R.id.lvStatsBase);
        String[] rows = new String[4];
        // Each legend row is read as "title: summary" so it can be compared as one string.
        for (int i = 0; i < 4; i++) {
            TextView title = legend.getChildAt(i).findViewById(R.id.title);
            TextView summary = legend.getChildAt(i).findViewById(R.id.summary);
            rows[i] = title.getText() + ": " + summary.getText();
        }
        // System: installed and enabled; user: every non-system one, the uninstalled one too.
        assertEquals("System: 1 apps", rows[0]);
        // The total of 7 equals 1 + 4 + 1 + 1, the sum of the four rows.
        assertEquals("User: 4 apps", rows[1]);
        assertEquals("Disabled: 1 apps", rows[2]);
        assertEquals("Uninstalled: 1 apps", rows[3]);
        assertEquals("7 apps in all", ((TextView) activity.findViewById(R.id.tvStatsAppValue)).getText().toString());
    }

    /** The process was killed in the background: the saved state comes back, the view model is new. */
    @Test
    public void restoredAfterTheProcessWasKilledItCountsAgain() throws Exception {
        Device.forgetPackages();
        Device.install("com.example.notes", "Notes", Device.INSTALLED, true, true);
        ActivityController<MainActivity> killed = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) killed.get().findViewById(R.id.bottomNav)).setSelectedItemId(R.id.navigation_statistics);
        Bundle saved = new Bundle();
        // The steps follow the activity lifecycle, and the bundle keeps the selected statistics
        // tab. The new activity therefore opens on statistics without selecting the tab again.
        killed.pause().saveInstanceState(saved).stop().destroy();

        // setup(saved) hands the bundle to onCreate, as the system does when it restores state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        StateLayout stateLayout = activity.findViewById(R.id.stateLayout);
        Device.idleUntil(() -> stateLayout.currentState == 0);
        assertEquals(0, stateLayout.currentState);
        assertEquals("2 apps in all", ((TextView) activity.findViewById(R.id.tvStatsAppValue)).getText().toString());
    }
}
