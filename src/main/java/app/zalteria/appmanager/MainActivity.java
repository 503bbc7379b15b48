package app.zalteria.appmanager;

import android.os.Bundle;
import android.os.PersistableBundle;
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

import i.b.c.j_2;
import i.b.c.k_2;
import i.k.b.p;
import i.p.v.g_2;
import i.p.v.h_2;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import k.n.c.i_2;

import unnamed.RateDialogButtonListener;

public final class MainActivity extends k_2 {
    public HashMap _$_findViewCache;
    public long lastBackPressTime;
    public NavController navController;

    static {
        i_2.d(MainActivity.class.getSimpleName(), "MainActivity::class.java.simpleName");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        r().A(toolbar);
        i.b.c.a actionBar = s();
        if (actionBar != null) {
            // Clears the toolbar title, presumably so the spinner in the toolbar takes its place.
            actionBar.q(null);
        }
        // Restores the spinner choice. The key "oringinPackages" must stay spelled exactly as in
        // onSaveInstanceState, or the restore silently falls back to 0.
        if (savedInstanceState != null) {
            ((AppCompatSpinner) _$_findCachedViewById(R.id.spinnerOriginPackages)).setSelection(savedInstanceState.getInt("oringinPackages", 0));
        }
        NavHostFragment navHostFragment = (NavHostFragment) n().G(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            NavController hostNavController = navHostFragment.H0();
            i_2.d(hostNavController, "navHostFragment.navController");
            this.navController = hostNavController;
            p childFragmentManager = navHostFragment.n();
            i_2.d(childFragmentManager, "navHostFragment.childFragmentManager");
            HostFragmentListener hostFragmentListener = new HostFragmentListener(this, childFragmentManager, R.id.nav_host_fragment);
            NavController navController2 = this.navController;
            if (navController2 != null) {
                // The listener is registered before the graph is set, so it also sees the first
                // destination.
                navController2.k.a(hostFragmentListener);
                NavController navController3 = this.navController;
                if (navController3 != null) {
                    // The graph is set here rather than from the layout. Anything relying on
                    // navController must run after this line.
                    navController3.k(R.navigation.nav_graph, null);
                    // Both bottom-navigation tabs are top level, so neither shows an Up arrow.
                    Integer[] topLevelIds = {R.id.navigation_apps, R.id.navigation_direct_links};
                    i_2.e(topLevelIds, "elements");
                    i_2.e(topLevelIds, "$this$toSet");
                    int capacity = j.c.a.a.b.u(2);
                    Collection topLevelCollection = new LinkedHashSet<>(capacity);
                    i_2.e(topLevelIds, "$this$toCollection");
                    i_2.e(topLevelCollection, "destination");
                    // The bound 2 must match the length of topLevelIds. Adding an id without
                    // raising it drops the new one.
                    for (int index = 0; index < 2; index++) {
                        topLevelCollection.add(topLevelIds[index]);
                    }
                    AlwaysFalseSupplier fallback = AlwaysFalseSupplier.instance;
                    Set topLevelDestinations = new HashSet<>();
                    topLevelDestinations.addAll(topLevelCollection);
                    BooleanFunctionAdapter upListener = new BooleanFunctionAdapter(fallback);
                    i.p.v.c_2 configuration = new i.p.v.c_2(topLevelDestinations, null, upListener, null);
                    i_2.b(configuration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");
                    NavController navController4 = this.navController;
                    if (navController4 != null) {
                        i_2.f(this, "$this$setupActionBarWithNavController");
                        i_2.f(navController4, "navController");
                        i_2.f(configuration, "configuration");
                        navController4.a(new i.p.v.b(this, configuration));
                        BottomNavigationView bottomNavigation = (BottomNavigationView) _$_findCachedViewById(R.id.bottomNav);
                        i_2.d(bottomNavigation, "bottomNav");
                        NavController navigationContoll = this.navController;
                        if (navigationContoll != null) {
                            i_2.f(bottomNavigation, "$this$setupWithNavController");
                            i_2.f(navigationContoll, "navController");
                            bottomNavigation.setOnNavigationItemSelectedListener(new g_2(navigationContoll));
                            WeakReference weakReference = new WeakReference<>(bottomNavigation);
                            navigationContoll.a(new h_2(weakReference, navigationContoll));
                        } else {
                            i_2.j("navController");
                            throw null;
                        }
                    } else {
                        i_2.j("navController");
                        throw null;
                    }
                } else {
                    i_2.j("navController");
                    throw null;
                }
            } else {
                i_2.j("navController");
                throw null;
            }
        }
        j.c.a.b.a rta = new j.c.a.b.a(this);
        j.c.a.b.a.a_2 customBuilder = new j.c.a.b.a.a_2(3, 5);
        i_2.e(customBuilder, "builder");
        rta.e = customBuilder;
        boolean shouldShow;
        // When rta.c is set the prompt never shows. Below the count threshold from the builder,
        // both elapsed times must reach the day threshold. For example, 3 days is 259,200,000 ms.
        if (!rta.c) {
            if (rta.b < customBuilder.b) {
                long toMillis = TimeUnit.DAYS.toMillis(customBuilder.a);
                shouldShow = !(new Date().getTime() - rta.a_4.getTime() < toMillis
                        || new Date().getTime() - rta.d.getTime() < toMillis);
            } else {
                shouldShow = true;
            }
        } else {
            shouldShow = false;
        }
        if (shouldShow) {
            j.b.a.a.p.b dialogBuilder = new j.b.a.a.p.b(rta.g);
            j_2 dialog = null;
            // An existing dialog is reused while it is still reachable, which prevents a second
            // prompt over the first.
            WeakReference<j_2> dialogRef = rta.f;
            if (dialogRef != null) {
                dialog = dialogRef.get();
            }
            if (dialog == null) {
                Objects.requireNonNull(rta.e);
                Objects.requireNonNull(rta.e);
                Objects.requireNonNull(rta.e);
                Objects.requireNonNull(rta.e);
                Objects.requireNonNull(rta.e);
                dialogBuilder.a_4.d = dialogBuilder.a_4.a.getText(R.string.rta_dialog_title);
                dialogBuilder.a_4.f = dialogBuilder.a_4.a.getText(R.string.rta_dialog_message);
                Objects.requireNonNull(rta.e);
                dialogBuilder.a_4.m = true;
                RateDialogButtonListener okListener = new RateDialogButtonListener(0, rta);
                dialogBuilder.a_4.g = dialogBuilder.a_4.a.getText(R.string.rta_dialog_ok);
                dialogBuilder.a_4.h = okListener;
                RateDialogButtonListener cancelListener = new RateDialogButtonListener(1, rta);
                dialogBuilder.a_4.k = dialogBuilder.a_4.a.getText(R.string.rta_dialog_cancel);
                dialogBuilder.a_4.l = cancelListener;
                RateDialogButtonListener noListener = new RateDialogButtonListener(2, rta);
                dialogBuilder.a_4.i = dialogBuilder.a_4.a.getText(R.string.rta_dialog_no);
                dialogBuilder.a_4.j = noListener;
                dialogBuilder.a_4.n = new j.c.a.b.b(rta);
                dialogBuilder.a_4.o = new j.c.a.b.c_2(rta);
                j_2 newDialog = dialogBuilder.a();
                newDialog.show();
                // The reference is weak so the rating helper does not keep a dismissed dialog
                // alive.
                rta.f = new WeakReference<>(newDialog);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment navHostFragment = n().G(R.id.nav_host_fragment);
        boolean allowBack = true;
        if (navHostFragment != null) {
            p navFragmentManager = navHostFragment.n();
            i_2.d(navFragmentManager, "navFragment.childFragmentManager");
            Fragment currentFragment = navFragmentManager.r;
            if (currentFragment != null) {
                boolean isReady = true;
                // Fragments that are not Toggleable always allow back. A Toggleable that is not
                // ready swallows the press with no toast and leaves the timer untouched.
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
            // Double-press exit with a 2000 ms window. A press at t=10000 only shows the toast. A
            // second press at t=11500 exits, while one at t=12500 restarts the window.
            if (this.lastBackPressTime + ((long) 2000) < System.currentTimeMillis()) {
                this.lastBackPressTime = System.currentTimeMillis();
                allowBack = false;
            } else {
                allowBack = true;
            }
            if (allowBack) {
                AppExit.exit();
            } else {
                PackageListFilters.showToast$default(this, (int) R.string.double_back_pressed, 0, 2);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        i_2.e(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        i_2.e(item, "item");
        if (item.getItemId() != R.id.action_settings) {
            return super.onOptionsItemSelected(item);
        }
        NavController navController2 = this.navController;
        if (navController2 != null) {
            // Settings is opened through the nav graph, so its destination id must exist in
            // nav_graph.
            navController2.g(R.id.settingsActivity, null, null, null);
            return true;
        }
        i_2.j("navController");
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        i_2.e(outState, "outState");
        i_2.e(outPersistentState, "outPersistentState");
        super.onSaveInstanceState(outState, outPersistentState);
        AppCompatSpinner spinnerOriginPackages = (AppCompatSpinner) _$_findCachedViewById(R.id.spinnerOriginPackages);
        i_2.d(spinnerOriginPackages, "spinnerOriginPackages");
        // The key must match the one read in onCreate.
        outState.putInt("oringinPackages", spinnerOriginPackages.getSelectedItemPosition());
    }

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
