/*
 * Stand-in for the rate-this-app library that MainActivity calls and no registry serves: the
 * prompt's state (first start, number of starts, opt-out, ask-later date), kept in SharedPreferences.
 */
package j.c.a.b;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class a {
    /** The first start. */
    public Date a_4;
    /** Starts counted, this one included. */
    public int b;
    /** Opted out for good. */
    public boolean c;
    /** When "later" was chosen last. */
    public Date d;
    public a_2 e;
    public WeakReference<AlertDialog> f;
    public final Context g;

    public a(Context context) {
        g = context;
        SharedPreferences prefs = prefs();
        long firstStart = prefs.getLong("first_start", System.currentTimeMillis());
        a_4 = new Date(firstStart);
        b = prefs.getInt("starts", 0) + 1;
        c = prefs.getBoolean("opt_out", false);
        d = new Date(prefs.getLong("ask_later", 0));
        prefs.edit().putLong("first_start", firstStart).putInt("starts", b).apply();
    }

    SharedPreferences prefs() {
        return g.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    /** Stores what the prompt's buttons change. */
    public void save() {
        prefs().edit().putInt("starts", b).putBoolean("opt_out", c).putLong("ask_later", d.getTime()).apply();
    }

    /** When to ask: after this many days, or this many starts. */
    public static final class a_2 {
        public final int a;
        public final int b;

        public a_2(int days, int launches) {
            a = days;
            b = launches;
        }
    }
}
