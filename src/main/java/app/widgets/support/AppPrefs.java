/*
 * Preferences helper that only passes its Context to PrefsBase.
 */
package app.widgets.support;

import android.content.Context;

import app.zalteria.appmanager.util.PrefsBase;

public final class AppPrefs extends PrefsBase {

    public AppPrefs(Context context) {
        super(context);
    }
}
