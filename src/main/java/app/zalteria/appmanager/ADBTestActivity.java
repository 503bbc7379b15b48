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

import i.b.c.k_2;
import i.p.j_2;
import i.p.v.c_2;
import i.p.v.d;
import i.p.v.e;
import i.p.v.f;

import java.util.HashMap;
import java.util.HashSet;

import k.n.c.i_2;

/**
 * Lets the user check developer options and USB debugging, then copy an adb command that
 * uninstalls the package passed in the launch intent for user 0 while keeping its data (-k).
 */
public final class ADBTestActivity extends k_2 {

    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adbtest);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        r().A(toolbar);
        i.b.c.a actionBar = s();
        if (actionBar != null) {
            actionBar.m(true);
        }
        NavHostFragment host = (NavHostFragment) n().G(R.id.nav_host_fragment);
        if (host != null) {
            Toolbar navToolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
            i_2.d(navToolbar, "toolbar");
            NavController navContoll = host.H0();
            i_2.d(navContoll, "host.navController");
            j_2 destination = navContoll.f();
            i_2.b(destination, "navController.graph");
            d fallbackListener = d.f;
            HashSet topLevelDestinations = new HashSet<>();
            // Nested graphs are walked down to their innermost start destination. Only that
            // destination counts as top level, so the toolbar shows no Up arrow there.
            while (destination instanceof i.p.k_2) {
                i.p.k_2 graph = (i.p.k_2) destination;
                destination = graph.i(graph.n);
            }
            topLevelDestinations.add(destination.g);
            e upListener = new e(fallbackListener);
            c_2 configuration = new c_2(topLevelDestinations, null, upListener, null);
            i_2.b(configuration, "AppBarConfiguration.Buil\u2026eUpListener)\n    .build()");
            i_2.f(navToolbar, "$this$setupWithNavController");
            i_2.f(navContoll, "navController");
            i_2.f(configuration, "configuration");
            navContoll.a(new i.p.v.i_2(navToolbar, configuration));
            navToolbar.setNavigationOnClickListener(new f(navContoll, configuration));
        }
        TextView linkADBTroubleshooter_Text = (TextView) _$_findCachedViewById(R.id.linkADBTroubleshooter);
        i_2.d(linkADBTroubleshooter_Text, "linkADBTroubleshooter");
        String text = getText(R.string.adb_troubleshooter_link).toString();
        // API 24 and later take the flags overload. Older releases only have the single-argument
        // fromHtml.
        linkADBTroubleshooter_Text.setText(text == null ? new SpannableString("") : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, 0) : Html.fromHtml(text));
        TextView linkADBTroubleshooter_Text2 = (TextView) _$_findCachedViewById(R.id.linkADBTroubleshooter);
        i_2.d(linkADBTroubleshooter_Text2, "linkADBTroubleshooter");
        // Without a movement method the links parsed from the HTML are shown but cannot be tapped.
        linkADBTroubleshooter_Text2.setMovementMethod(LinkMovementMethod.getInstance());
        // Both settings are read once in onCreate. If the user changes them in system settings and
        // returns, the flags and hints stay stale until the activity is recreated.
        boolean appDeveloper = Settings.Secure.getInt(getContentResolver(), "development_settings_enabled", 0) == 1;
        boolean androidUSB = Settings.Global.getInt(getContentResolver(), "adb_enabled", 0) == 1;
        Intent intent = getIntent();
        i_2.d(intent, "intent");
        Bundle extras = intent.getExtras();
        // The activity must be started with extras. Without them there is nothing to read the
        // package name from.
        i_2.c(extras);
        // If the key is absent this is null, and the command below ends in the text "null".
        String app_package_name = extras.getString("arg_package_name");
        if (appDeveloper) {
            ((TextView) _$_findCachedViewById(R.id.flagDevOpt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
            TextView flagDevOpt_Text = (TextView) _$_findCachedViewById(R.id.flagDevOptInfo);
            i_2.d(flagDevOpt_Text, "flagDevOptInfo");
            flagDevOpt_Text.setVisibility(View.GONE);
        } else {
            ((TextView) _$_findCachedViewById(R.id.flagDevOpt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_black_24dp, 0);
            TextView flagDevOpt_Text2 = (TextView) _$_findCachedViewById(R.id.flagDevOptInfo);
            i_2.d(flagDevOpt_Text2, "flagDevOptInfo");
            flagDevOpt_Text2.setVisibility(View.VISIBLE);
        }
        if (androidUSB) {
            ((TextView) _$_findCachedViewById(R.id.flagAdbUsbFlag)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_24dp, 0);
            TextView flagDevOpt_Text3 = (TextView) _$_findCachedViewById(R.id.flagAdbFlagInfo);
            i_2.d(flagDevOpt_Text3, "flagAdbFlagInfo");
            flagDevOpt_Text3.setVisibility(View.GONE);
        } else {
            ((TextView) _$_findCachedViewById(R.id.flagAdbUsbFlag)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_outline_black_24dp, 0);
            TextView flagDevOpt_Text4 = (TextView) _$_findCachedViewById(R.id.flagAdbFlagInfo);
            i_2.d(flagDevOpt_Text4, "flagAdbFlagInfo");
            flagDevOpt_Text4.setVisibility(View.VISIBLE);
        }
        // The command is built once. The copy listener captures this same string, so the clipboard
        // always matches what is displayed.
        String command = "pm uninstall -k --user 0 " + app_package_name;
        TextView adbCommand_Text = (TextView) _$_findCachedViewById(R.id.adbCommand);
        i_2.d(adbCommand_Text, "adbCommand");
        adbCommand_Text.setText(command);
        ((AppCompatButton) _$_findCachedViewById(R.id.btnCopyCommand)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Object systemService = ADBTestActivity.this.getSystemService("clipboard");
                // Anything that is not a ClipboardManager becomes null. Copying is then skipped,
                // but the toast below still appears.
                if (!(systemService instanceof ClipboardManager)) {
                    systemService = null;
                }
                ClipboardManager clipboard = (ClipboardManager) systemService;
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", command));
                }
                PackageListFilters.showToast(ADBTestActivity.this, (int) R.string.adb_command_copied, 0);
            }
        });
    }

    @Override
    public boolean w() {
        // With no parent intent the app exits instead of navigating, and the superclass result is
        // still returned.
        Intent upIntent = i.h.b.e.v(this);
        if (upIntent != null) {
            navigateUpTo(upIntent);
        } else {
            AppExit.exit();
        }
        return super.w();
    }

    /**
     * A null lookup is cached as well. Since get then returns null, the view is looked up again on
     * every call.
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
