/*
 * Hosts the main screen: a toolbar, a spinner of origin packages, a navigation host with bottom
 * navigation, and a rating prompt. onCreate restores the spinner choice and registers an extra
 * navigator before setting the graph. It then binds the action bar and bottom bar to the shared
 * navController field, which the settings menu item later uses. onBackPressed lets the shown
 * fragment veto back, and otherwise requires two presses within two seconds to exit.
 * onSaveInstanceState writes the spinner position under the same key that onCreate reads back.
 */
package app.zalteria.appmanager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.widgets.support.AlwaysFalseSupplier;
import app.widgets.support.BooleanFunctionAdapter;
import app.functional.Toggleable;
import app.functional.HostFragmentListener;

import app.zalteria.appmanager.util.PackageListFilters;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import rateprompt.RateDialogButtonListener;
import rateprompt.RatePrompt;
import rateprompt.RatePromptCancelListener;
import rateprompt.RatePromptDismissListener;

public final class MainActivity extends AppCompatActivity {
    /**
     * Map from view id to found View, created lazily by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    /**
     * Time of the back press that opened the current two-second exit window; it starts at 0, so
     * the first press always opens a new window.
     */
    public long lastBackPressTime;
    /**
     * Set in onCreate only when the navigation host fragment exists; reads while it is null throw
     * an uninitialized-property exception.
     */
    public NavController navController;

    static {
        Intrinsics.checkNotNullExpressionValue(MainActivity.class.getSimpleName(), "MainActivity::class.java.simpleName");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
        }
        // Restored before navigation is set up; a bundle without the key yields position 0.
        if (savedInstanceState != null) {
            ((AppCompatSpinner) _$_findCachedViewById(R.id.spinnerOriginPackages)).setSelection(savedInstanceState.getInt("oringinPackages", 0));
        }
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            NavController hostNavController = navHostFragment.getNavController();
            Intrinsics.checkNotNullExpressionValue(hostNavController, "navHostFragment.navController");
            this.navController = hostNavController;
            FragmentManager childFragmentManager = navHostFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "navHostFragment.childFragmentManager");
            HostFragmentListener hostFragmentListener = new HostFragmentListener(this, childFragmentManager, R.id.nav_host_fragment);
            NavController navController2 = this.navController;
            if (navController2 != null) {
                // The HostFragmentListener navigator is registered on this controller before
                // setGraph, because inflating the graph resolves each destination against the
                // navigators already added.
                navController2.getNavigatorProvider().addNavigator(hostFragmentListener);
                NavController navController3 = this.navController;
                if (navController3 != null) {
                    navController3.setGraph(R.navigation.nav_graph, null);
                    // Both ids are top-level, so the action bar shows no Up arrow on either. They
                    // pass through a LinkedHashSet sized by mapCapacity(2) and then into a
                    // HashSet, so the final set does not keep insertion order.
                    Integer[] topLevelIds = {R.id.navigation_apps, R.id.navigation_direct_links};
                    Intrinsics.checkNotNullParameter(topLevelIds, "elements");
                    Intrinsics.checkNotNullParameter(topLevelIds, "$this$toSet");
                    int capacity = MapsKt.mapCapacity(2);
                    Collection topLevelCollection = new LinkedHashSet<>(capacity);
                    Intrinsics.checkNotNullParameter(topLevelIds, "$this$toCollection");
                    Intrinsics.checkNotNullParameter(topLevelCollection, "destination");
                    for (int index = 0; index < 2; index++) {
                        topLevelCollection.add(topLevelIds[index]);
                    }
                    AlwaysFalseSupplier fallback = AlwaysFalseSupplier.instance;
                    Set topLevelDestinations = new HashSet<>();
                    topLevelDestinations.addAll(topLevelCollection);
                    BooleanFunctionAdapter upListener = new BooleanFunctionAdapter(fallback);
                    AppBarConfiguration configuration = new AppBarConfiguration.Builder(topLevelDestinations).setFallbackOnNavigateUpListener(upListener).build();
                    Intrinsics.checkExpressionValueIsNotNull(configuration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");
                    NavController navController4 = this.navController;
                    if (navController4 != null) {
                        Intrinsics.checkParameterIsNotNull(this, "$this$setupActionBarWithNavController");
                        Intrinsics.checkParameterIsNotNull(navController4, "navController");
                        Intrinsics.checkParameterIsNotNull(configuration, "configuration");
                        // Destination labels and the Up arrow in the support action bar set
                        // earlier now follow the controller.
                        NavigationUI.setupActionBarWithNavController(this, navController4, configuration);
                        BottomNavigationView bottomNavigation = (BottomNavigationView) _$_findCachedViewById(R.id.bottomNav);
                        Intrinsics.checkNotNullExpressionValue(bottomNavigation, "bottomNav");
                        NavController navigationController = this.navController;
                        if (navigationController != null) {
                            Intrinsics.checkParameterIsNotNull(bottomNavigation, "$this$setupWithNavController");
                            Intrinsics.checkParameterIsNotNull(navigationController, "navController");
                            // Selecting a bottom bar item navigates to the matching destination,
                            // and the highlighted item tracks the current destination.
                            NavigationUI.setupWithNavController(bottomNavigation, navigationController);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("navController");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("navController");
                throw null;
            }
        }
        // The prompt object carries its own state: the opt-out flag, start count, first-start and
        // asked-later dates, and a weak dialog reference. The config built here replaces its
        // config before the decision below.
        RatePrompt rta = new RatePrompt(this);
        RatePrompt.Config customBuilder = new RatePrompt.Config(3, 5);
        Intrinsics.checkNotNullParameter(customBuilder, "builder");
        rta.config = customBuilder;
        boolean shouldShow;
        // When rta.optedOut is set the prompt never shows. Below the count threshold from the builder,
        // both elapsed times must reach the day threshold. For example, 3 days is 259,200,000 ms.
        if (!rta.optedOut) {
            if (rta.starts < customBuilder.starts) {
                long toMillis = TimeUnit.DAYS.toMillis(customBuilder.days);
                // Example with a day threshold of 3: a first start 4 days ago but an asked-later
                // date 1 day ago fails the second test, since 1 day is below 3, so nothing shows.
                shouldShow = !(new Date().getTime() - rta.firstStart.getTime() < toMillis
                        || new Date().getTime() - rta.askedLater.getTime() < toMillis);
            } else {
                shouldShow = true;
            }
        } else {
            shouldShow = false;
        }
        if (shouldShow) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(rta.context);
            AlertDialog dialog = null;
            // A dialog still reachable through the weak reference means one is already up, so no
            // second copy is built; once it has been collected, a new one may be created.
            WeakReference<AlertDialog> dialogRef = rta.dialog;
            if (dialogRef != null) {
                dialog = dialogRef.get();
            }
            if (dialog == null) {
                dialogBuilder.setTitle(R.string.rta_dialog_title);
                dialogBuilder.setMessage(R.string.rta_dialog_message);
                dialogBuilder.setCancelable(true);
                // Each button gets a listener of the same class built with its own code (0
                // positive, 1 neutral, 2 negative), and all three share the prompt object.
                RateDialogButtonListener okListener = new RateDialogButtonListener(0, rta);
                dialogBuilder.setPositiveButton(R.string.rta_dialog_ok, okListener);
                RateDialogButtonListener cancelListener = new RateDialogButtonListener(1, rta);
                dialogBuilder.setNeutralButton(R.string.rta_dialog_cancel, cancelListener);
                RateDialogButtonListener noListener = new RateDialogButtonListener(2, rta);
                dialogBuilder.setNegativeButton(R.string.rta_dialog_no, noListener);
                // Cancel and dismiss are reported to the prompt separately, since a cancelled
                // dialog is also dismissed.
                dialogBuilder.setOnCancelListener(new RatePromptCancelListener(rta));
                dialogBuilder.setOnDismissListener(new RatePromptDismissListener(rta));
                AlertDialog newDialog = dialogBuilder.create();
                newDialog.show();
                // The reference is stored only after show(), so a later check finds the visible
                // dialog.
                rta.dialog = new WeakReference<>(newDialog);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the navigation host's primary fragment can block back. If it implements Toggleable
        // and isReady() returns false, the press is ignored entirely, with no toast and no exit.
        // No fragment, or one that is not Toggleable, allows back.
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        boolean allowBack = true;
        if (navHostFragment != null) {
            FragmentManager navFragmentManager = navHostFragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(navFragmentManager, "navFragment.childFragmentManager");
            Fragment currentFragment = navFragmentManager.getPrimaryNavigationFragment();
            if (currentFragment != null) {
                boolean isReady = true;
                if (!(currentFragment instanceof Toggleable)) {
                    currentFragment = null;
                }
                Toggleable toggleable = (Toggleable) currentFragment;
                if (toggleable != null) {
                    isReady = toggleable.isReady();
                }
                allowBack = isReady;
            }
        }
        if (allowBack) {
            // A first press, or one more than 2000 ms after the recorded time, records the time
            // and shows a toast; a press inside the window exits. Example: presses at 10,000 and
            // 11,500 ms exit, since 12,000 is not below 11,500, while a press at 12,500 would open
            // a new window instead.
            if (this.lastBackPressTime + 2000 < System.currentTimeMillis()) {
                this.lastBackPressTime = System.currentTimeMillis();
                allowBack = false;
            } else {
                allowBack = true;
            }
            if (allowBack) {
                // super.onBackPressed is never called, so back never pops the navigation stack
                // from this activity.
                AppExit.exit();
            } else {
                PackageListFilters.showToast$default(this, R.string.double_back_pressed, 0, 2);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the settings item is handled here; any other id goes to the superclass.
        if (item.getItemId() != R.id.action_settings) {
            return super.onOptionsItemSelected(item);
        }
        NavController navController2 = this.navController;
        if (navController2 != null) {
            // Settings is reached as a graph destination through the controller.
            navController2.navigate(R.id.settingsActivity, null, null, null);
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("navController");
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        AppCompatSpinner spinnerOriginPackages = (AppCompatSpinner) _$_findCachedViewById(R.id.spinnerOriginPackages);
        Intrinsics.checkNotNullExpressionValue(spinnerOriginPackages, "spinnerOriginPackages");
        // Same key that onCreate reads, so the spinner selection survives activity recreation.
        outState.putInt("oringinPackages", spinnerOriginPackages.getSelectedItemPosition());
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss; a stored null is
     * looked up again each time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
