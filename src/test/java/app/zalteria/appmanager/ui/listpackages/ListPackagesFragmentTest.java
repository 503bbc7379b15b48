/*
 * Robolectric tests of the package list screen in MainActivity: the origin spinner, the search
 * query, the sort and view dialogs, the chip filters, the filter drawer and a tap that opens the
 * package sheet. setUp installs six packages (user, disabled and system ones, plus one that is
 * then uninstalled), makes the Play Store package the installer of Notes, starts the activity and
 * waits for the default list. shown reads the display names from the adapter. assertShown waits
 * with Device.idleUntil until those names equal the expected ones. choose opens the single-choice
 * dialog of a menu item and picks a row.
 */
package app.zalteria.appmanager.ui.listpackages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfoExtended;
import app.model.AppInfoUI;
import app.ui.list.AppListAdapter;
import app.zalteria.appmanager.Device;
import app.zalteria.appmanager.MainActivity;
import app.zalteria.appmanager.R;
import app.zalteria.appmanager.views.StateLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListPackagesFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.forgetPackages();
        Device.install("com.example.notes", "Notes", Device.INSTALLED, true, true);
        Device.install("org.example.weather", "Weather", Device.INSTALLED, true, false);
        Device.install("com.example.oldgame", "Old game", Device.INSTALLED, false, false);
        Device.install("com.android.vending", "Play Store", Device.SYSTEM, true, true);
        Device.install("com.google.android.gms", "Play services", Device.SYSTEM, true, false);
        Device.install("com.example.removed", "Removed app", Device.INSTALLED, true, false);
        Device.uninstall("com.example.removed");
        // Notes is the only package given an installer. The installer chip therefore keeps only
        // Notes, and detailed mode shows the installer by its label, "Play Store".
        Device.packageManager().setInstallerPackageName("com.example.notes", "com.android.vending");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Names sort by code point, so the uppercase "Play Store" ('S', 83) comes before "Play
        // services" ('s', 115). The app's own package appears as "App Manager", and the
        // uninstalled package is absent.
        assertShown("App Manager", "Notes", "Old game", "Play Store", "Play services", "Weather");
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        List<Object> rows = ((AppListAdapter) list().getAdapter()).getItems();
        // Before the first load the adapter may hold no list yet. That case counts as empty, so
        // idleUntil keeps polling instead of failing on null.
        for (Object row : rows == null ? new ArrayList<>() : rows) {
            // Rows are AppInfoUI or AppInfoExtended, depending on the view mode. A row of any
            // other type throws ClassCastException here.
            names.add(row instanceof AppInfoUI ? ((AppInfoUI) row).displayName : ((AppInfoExtended) row).displayName);
        }
        return names;
    }

    private void assertShown(String... names) throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        // The assertEquals that follows compares again, so a list that never matched fails with
        // both lists in the message.
        Device.idleUntil(() -> expected.equals(shown()));
        assertEquals(expected, shown());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private void choose(int menuItem, int choice) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
    }

    @Test
    public void eachOriginShowsItsPackages() throws Exception {
        Spinner origin = activity.findViewById(R.id.spinnerOriginPackages);
        // Position 1 keeps the user packages together with the app itself, 2 keeps the system
        // ones, 3 keeps only Old game, and 4 keeps the uninstalled package, which is shown by its
        // package name and not its label.
        origin.setSelection(1);
        assertShown("App Manager", "Notes", "Old game", "Weather");
        origin.setSelection(2);
        assertShown("Play Store", "Play services");
        origin.setSelection(3);
        assertShown("Old game");
        origin.setSelection(4);
        assertShown("com.example.removed");
    }

    @Test
    public void queryMatchesPackageNamesWhateverTheCase() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("EXAMPLE", false);
        assertShown("Notes", "Old game", "Weather");
    }

    @Test
    public void queryMatchingNothingShowsTheEmptyView() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("nothing like it", false);
        StateLayout stateLayout = activity.findViewById(R.id.stateLayout);
        // State 2 is the empty view. While it shows, the list itself is gone.
        Device.idleUntil(() -> stateLayout.currentState == 2);
        assertEquals(View.VISIBLE, stateLayout.stateViews.get(2).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void sortByNameDescending() throws Exception {
        // Row 1 of the sort dialog reverses the code point order seen in setUp.
        choose(R.id.action_sort, 1);
        assertShown("Weather", "Play services", "Play Store", "Old game", "Notes", "App Manager");
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the dialog shows the current sort as the checked row.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void detailedModeShowsTheInstaller() throws Exception {
        choose(R.id.action_view, 1);
        // Rows exist only after layout, so the test waits until row 1 (Notes) is bound with the
        // detailed layout's extra view.
        Device.idleUntil(() -> list().getChildCount() > 1 && list().getChildAt(1).findViewById(R.id.extra) != null);
        TextView installer = list().getChildAt(1).findViewById(R.id.extra);
        assertEquals("Installer: Play Store", installer.getText().toString());
    }

    @Test
    public void chipFilterAndReset() throws Exception {
        ChipGroup installers = activity.findViewById(R.id.cgPackagesInstaller);
        ChipGroup runnability = activity.findViewById(R.id.cgPackagesRunnability);
        ((Chip) runnability.getChildAt(0)).setChecked(true);
        assertShown("App Manager", "Notes", "Play Store");
        ((Chip) installers.getChildAt(0)).setChecked(true);
        assertShown("Notes");
        Toolbar filterToolbar = activity.findViewById(R.id.filterToolbar);
        filterToolbar.getMenu().performIdentifierAction(R.id.action_reset_filter, 0);
        assertShown("App Manager", "Notes", "Old game", "Play Store", "Play services", "Weather");
    }

    /** Robolectric draws no frames, so the drawer's slide is driven here as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 16 ms give the slide about 800 ms of looper time. computeScroll moves the
        // drawer one step on each of them.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheFilterPanelFirst() {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The filter menu item opens the drawer on the END side.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        // The back press only closed the drawer: no toast was shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tapOpensThePackageSheet() {
        // Row 0 is App Manager, so row 1 is Notes. The tap navigates to the sheet with Notes as
        // its package argument.
        list().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.notes", Device.sheet(activity).requireArguments().getString("arg_package_name"));
    }
}
