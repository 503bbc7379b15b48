/*
 * Robolectric tests of SettingsActivity that cover three things: going from the header list into
 * the General screen and back, choosing the dark theme and seeing it applied, stored and applied
 * again when MyApplication starts, and MyApplication clearing the default preferences when the
 * theme key holds a value of another type. Before each test, AppCompat's static list of activity
 * delegates is emptied through reflection, so a night mode change reaches only the activity built
 * in that test. The first two tests both start from openGeneral, which builds the activity and
 * opens the General screen.
 */
package app.zalteria.appmanager.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.zalteria.appmanager.MyApplication;
import app.zalteria.appmanager.R;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** A night mode change recreates every live activity, and Robolectric keeps earlier tests' ones. */
    @Before
    public void forgetEarlierActivities() throws ReflectiveOperationException {
        // The field is private and static, so it is made accessible and read with get(null). If
        // AppCompat has no field of that name, getDeclaredField throws NoSuchFieldException and
        // every test here fails in setup.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * The fragment in R.id.settings changes on each navigation step, so callers look it up again
     * after each step instead of keeping the result.
     */
    private static PreferenceFragmentCompat screen(SettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static SettingsActivity openGeneral() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The click only queues the fragment transaction, and idling the main looper runs it, so
        // the General fragment is in place before the activity is returned.
        screen(activity).findPreference("general").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void headerToGeneralAndBackWithTheTitles() {
        SettingsActivity activity = openGeneral();
        assertTrue(screen(activity) instanceof GeneralPreferenceFragment);
        assertEquals("General", activity.getTitle().toString());
        // The first back press pops General off the back stack and restores the activity title.
        // The second back press has nothing to pop, so the activity finishes with RESULT_OK.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof SettingsActivity.HeaderFragment);
        assertEquals(activity.getString(R.string.settings_activity_title), activity.getTitle().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void darkIsAppliedStoredAndAppliedAgainAtTheNextStart() {
        SettingsActivity activity = openGeneral();
        screen(activity).findPreference(activity.getString(R.string.pref_app_theme_key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("MODE_NIGHT_YES", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.pref_app_theme_key), null));

        // The mode is first reset to NO, so the next assertion passes only if onCreate reads the
        // stored "MODE_NIGHT_YES" string and applies it again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void storedThemeOfAnotherTypeClearsThePreferences() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // An int is written where the app stores a string. commit() writes synchronously, so the
        // value is in place before onCreate reads it.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putInt(application.getString(R.string.pref_app_theme_key), 2).commit();
        application.onCreate();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(application).getAll().isEmpty());
    }
}
