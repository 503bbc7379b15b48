/*
 * Sets up process-wide state at startup: vector resource support, a static AppPrefs instance, and
 * the default night mode chosen from a stored theme preference. If reading that preference fails
 * with a ClassCastException, both preference stores are wiped.
 */
package app.zalteria.appmanager;

import android.app.Application;
import android.content.Context;

import app.widgets.support.AppPrefs;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class MyApplication extends Application {
    /**
     * Assigned in onCreate; null until the application has been created.
     */
    public static AppPrefs prefs;

    static {
        // Runs when the class loads, before any activity inflates layouts.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        prefs = new AppPrefs(applicationContext);
        try {
            if (prefs != null) {
                // A missing preference falls back to MODE_DEFAULT_SYSTEM.
                String s = prefs.defaultPrefs.getString(prefs.appContext.getString(R.string.pref_app_theme_key), "MODE_DEFAULT_SYSTEM");
                if (s != null) {
                    // The hashCode comparison narrows the candidates and equals confirms the
                    // match; any other string leaves the default night mode unchanged.
                    int hashCode = s.hashCode();
                    if (hashCode != -1296765911) {
                        if (hashCode == -1061943676) {
                            if (s.equals("MODE_NIGHT_NO")) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            }
                        } else if (hashCode == 1439494756 && s.equals("MODE_NIGHT_YES")) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        }
                    } else if (s.equals("MODE_DEFAULT_SYSTEM")) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        } catch (ClassCastException e) {
            if (prefs != null) {
                prefs.prefs.edit().clear().apply();
                if (prefs != null) {
                    prefs.defaultPrefs.edit().clear().apply();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        }
    }
}
