/*
 * Stand-in for the rate-this-app library that MainActivity calls and no registry serves: the
 * prompt's state (first start, number of starts, opt-out, ask-later date), kept in SharedPreferences.
 */
package rateprompt;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class RatePrompt {
    /** The first start. */
    public Date firstStart;
    /** Starts counted, this one included. */
    public int starts;
    /** Opted out for good. */
    public boolean optedOut;
    /** When "later" was chosen last. */
    public Date askedLater;
    public Config config;
    public WeakReference<AlertDialog> dialog;
    public final Context context;

    public RatePrompt(Context context) {
        this.context = context;
        SharedPreferences prefs = prefs();
        long firstStart = prefs.getLong("first_start", System.currentTimeMillis());
        this.firstStart = new Date(firstStart);
        starts = prefs.getInt("starts", 0) + 1;
        optedOut = prefs.getBoolean("opt_out", false);
        askedLater = new Date(prefs.getLong("ask_later", 0));
        prefs.edit().putLong("first_start", firstStart).putInt("starts", starts).apply();
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    /** Stores what the prompt's buttons change. */
    public void save() {
        prefs().edit().putInt("starts", starts).putBoolean("opt_out", optedOut).putLong("ask_later", askedLater.getTime()).apply();
    }

    /** When to ask: after this many days, or this many starts. */
    public static final class Config {
        public final int days;
        public final int starts;

        public Config(int days, int starts) {
            this.days = days;
            this.starts = starts;
        }
    }
}
