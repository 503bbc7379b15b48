package app.zalteria.appmanager;

import android.app.Application;
import android.content.Context;

import app.widgets.support.ContextWidget;

import i.b.c.m;
import i.b.i.y0;

import k.n.c.i_2;

public final class MyApplication extends Application {
    public static ContextWidget prefs;

    static {
        // The static block runs once per process, before onCreate and before any activity is
        // created.
        int nightMode = m.e_3;
        y0.a = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        i_2.d(applicationContext, "applicationContext");
        prefs = new ContextWidget(applicationContext);
        try {
            if (prefs != null) {
                // A missing preference counts as following the system setting.
                String s = prefs.defaultPrefs.getString(prefs.appContext.getString(R.string.pref_app_theme_key), "MODE_DEFAULT_SYSTEM");
                if (s != null) {
                    // Matching is by hash first, then equals. Any unrecognised value leaves the
                    // night mode unchanged.
                    int hashCode = s.hashCode();
                    if (hashCode != -1296765911) {
                        if (hashCode == -1061943676) {
                            if (s.equals("MODE_NIGHT_NO")) {
                                m.z(1);
                            }
                        } else if (hashCode == 1439494756 && s.equals("MODE_NIGHT_YES")) {
                            m.z(2);
                        }
                    } else if (s.equals("MODE_DEFAULT_SYSTEM")) {
                        m.z(-1);
                    }
                }
            } else {
                i_2.j("prefs");
                throw null;
            }
        } catch (ClassCastException e) {
            if (prefs != null) {
                prefs.prefs.edit().clear().apply();
                if (prefs != null) {
                    prefs.defaultPrefs.edit().clear().apply();
                } else {
                    i_2.j("prefs");
                    throw null;
                }
            } else {
                i_2.j("prefs");
                throw null;
            }
        }
    }
}
