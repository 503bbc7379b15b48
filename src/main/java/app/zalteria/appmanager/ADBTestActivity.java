/*
 * Shows a screen that checks whether developer options and USB debugging are switched on, and
 * gives the adb shell command that uninstalls the package named in the launching intent. onCreate
 * does all the work in one pass. It wires the toolbar to the navigation host, renders a help link,
 * reads two system settings to pick a check or error icon for each flag, then builds the command
 * and a button that copies it. Views are fetched through a per-activity map cache that onCreate
 * and the click listener share. The launching intent must carry extras holding the
 * arg_package_name string.
 */
package app.zalteria.appmanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.zalteria.appmanager.util.PackageListFilters;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.widgets.support.AlwaysFalseSupplier;
import app.widgets.support.BooleanFunctionAdapter;

import java.util.HashMap;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public final class ADBTestActivity extends AppCompatActivity {

    /**
     * Map from view id to the View found for it, created lazily by _$_findCachedViewById and kept
     * for the activity's life.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adbtest);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (host != null) {
            Toolbar navToolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
            Intrinsics.checkNotNullExpressionValue(navToolbar, "toolbar");
            NavController navController = host.getNavController();
            Intrinsics.checkNotNullExpressionValue(navController, "host.navController");
            NavDestination destination = navController.getGraph();
            Intrinsics.checkExpressionValueIsNotNull(destination, "navController.graph");
            AlwaysFalseSupplier fallbackListener = AlwaysFalseSupplier.instance;
            HashSet topLevelDestinations = new HashSet<>();
            // A graph's start destination may itself be a nested graph, so the loop descends until
            // it reaches a plain destination. That leaf's id becomes the only top-level
            // destination, where the toolbar shows no Up arrow.
            while (destination instanceof NavGraph) {
                NavGraph graph = (NavGraph) destination;
                destination = graph.findNode(graph.getStartDestination());
            }
            topLevelDestinations.add(destination.getId());
            BooleanFunctionAdapter upListener = new BooleanFunctionAdapter(fallbackListener);
            // The fallback listener wraps AlwaysFalseSupplier.instance and is consulted when the
            // controller cannot navigate up by itself.
            AppBarConfiguration configuration = new AppBarConfiguration.Builder(topLevelDestinations).setFallbackOnNavigateUpListener(upListener).build();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");
            Intrinsics.checkParameterIsNotNull(navToolbar, "$this$setupWithNavController");
            Intrinsics.checkParameterIsNotNull(navController, "navController");
            Intrinsics.checkParameterIsNotNull(configuration, "configuration");
            NavigationUI.setupWithNavController(navToolbar, navController, configuration);
        }
        TextView linkADBTroubleshooter_Text = (TextView) _$_findCachedViewById(R.id.linkADBTroubleshooter);
        Intrinsics.checkNotNullExpressionValue(linkADBTroubleshooter_Text, "linkADBTroubleshooter");
        String text = getText(R.string.adb_troubleshooter_link).toString();
        // On API 24 and above fromHtml takes a flags argument, 0 being the legacy mode; older
        // versions use the one-argument form. The spans it returns carry the links.
        linkADBTroubleshooter_Text.setText(text == null ? new SpannableString("") : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, 0) : Html.fromHtml(text));
        // Without LinkMovementMethod the link spans would render but not react to taps.
        linkADBTroubleshooter_Text.setMovementMethod(LinkMovementMethod.getInstance());
        // A missing setting reads as the default 0, so only a stored value of exactly 1 counts as
        // enabled; for example, 0 or 2 both show the error icon.
        boolean appDeveloper = Settings.Secure.getInt(getContentResolver(), "development_settings_enabled", 0) == 1;
        boolean androidUSB = Settings.Global.getInt(getContentResolver(), "adb_enabled", 0) == 1;
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        // Throws if the activity was started without extras, so callers must always supply the
        // bundle.
        Intrinsics.checkNotNull(extras);
        String packageName = extras.getString("arg_package_name");
        // Each flag sets its row's end-side drawable to a check or error icon, and hides the
        // explanation text only when the flag is on.
        if (appDeveloper) {
            ((TextView) _$_findCachedViewById(R.id.flagDevOpt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
            TextView devOptInfo = (TextView) _$_findCachedViewById(R.id.flagDevOptInfo);
            Intrinsics.checkNotNullExpressionValue(devOptInfo, "flagDevOptInfo");
            devOptInfo.setVisibility(View.GONE);
        } else {
            ((TextView) _$_findCachedViewById(R.id.flagDevOpt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_black_24dp, 0);
            TextView devOptInfo = (TextView) _$_findCachedViewById(R.id.flagDevOptInfo);
            Intrinsics.checkNotNullExpressionValue(devOptInfo, "flagDevOptInfo");
            devOptInfo.setVisibility(View.VISIBLE);
        }
        if (androidUSB) {
            ((TextView) _$_findCachedViewById(R.id.flagAdbUsbFlag)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
            TextView adbFlagInfo = (TextView) _$_findCachedViewById(R.id.flagAdbFlagInfo);
            Intrinsics.checkNotNullExpressionValue(adbFlagInfo, "flagAdbFlagInfo");
            adbFlagInfo.setVisibility(View.GONE);
        } else {
            ((TextView) _$_findCachedViewById(R.id.flagAdbUsbFlag)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_black_24dp, 0);
            TextView adbFlagInfo = (TextView) _$_findCachedViewById(R.id.flagAdbFlagInfo);
            Intrinsics.checkNotNullExpressionValue(adbFlagInfo, "flagAdbFlagInfo");
            adbFlagInfo.setVisibility(View.VISIBLE);
        }
        // -k keeps the app's data and cache directories and --user 0 targets user 0; for package
        // com.example.app the text reads pm uninstall -k --user 0 com.example.app.
        String command = "pm uninstall -k --user 0 " + packageName;
        TextView adbCommand_Text = (TextView) _$_findCachedViewById(R.id.adbCommand);
        Intrinsics.checkNotNullExpressionValue(adbCommand_Text, "adbCommand");
        adbCommand_Text.setText(command);
        ((AppCompatButton) _$_findCachedViewById(R.id.btnCopyCommand)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // If the service lookup returns anything other than a ClipboardManager it is
                // treated as absent: nothing is copied, yet the confirmation toast still shows.
                Object systemService = ADBTestActivity.this.getSystemService("clipboard");
                if (!(systemService instanceof ClipboardManager)) {
                    systemService = null;
                }
                ClipboardManager clipboard = (ClipboardManager) systemService;
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", command));
                }
                PackageListFilters.showToast(ADBTestActivity.this, R.string.adb_command_copied, 0);
            }
        });
    }

    /**
     * Goes to the parent activity declared for this one when there is one, otherwise calls
     * AppExit.exit(); the superclass result is returned in both cases.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            navigateUpTo(upIntent);
        } else {
            AppExit.exit();
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Returns the view for an id, calling findViewById only on a cache miss. A null lookup is
     * stored too, but because get then yields null, that id is looked up again on every call.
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
