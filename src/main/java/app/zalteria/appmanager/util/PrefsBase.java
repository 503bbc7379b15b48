/*
 * Base class that opens two SharedPreferences stores for subclasses: a private one under a fixed
 * name and the package's default preferences file.
 */
package app.zalteria.appmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public abstract class PrefsBase {
    public final Context appContext;
    public final SharedPreferences prefs;
    public final SharedPreferences defaultPrefs;

    public PrefsBase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is kept exactly as passed, so this object holds a reference to it for its
        // own lifetime.
        this.appContext = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("app.zalteria.appmanager.prefs", android.content.Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        // The package name plus "_preferences" matches the file PreferenceManager uses for default
        // shared preferences.
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        this.defaultPrefs = sharedPreferences;
    }
}
