/*
 * Hosts the settings screens in one container. A header list is shown first, and each preference
 * that names a fragment opens that fragment in place and pushes it onto the back stack. The window
 * title follows the open screen, is saved across recreation, and goes back to the default once the
 * stack is empty. Back and Up both pop one screen, and when nothing is left to pop the activity
 * finishes with RESULT_OK.
 */
package app.zalteria.appmanager.preferences;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.zalteria.appmanager.R;

public final class SettingsActivity extends AppCompatActivity
    implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    // A child preference screen calls this when a preference with a fragment class is clicked. The
    // class is built through the fragment factory, given the preference extras and the calling
    // fragment as its target, and swapped into the container; returning true tells the caller the
    // navigation is handled.
    Bundle args = pref.getExtras();
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    Fragment fragment = fragmentManager.getFragmentFactory().instantiate(this.getClassLoader(), pref.getFragment());
    fragment.setArguments(args);
    fragment.setTargetFragment(caller, 0);
    fragmentManager = this.getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.settings, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
    this.setTitle(pref.getTitle());
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.settings_activity);
    // On recreation the fragment manager restores the shown fragments itself, so adding the header
    // again would stack a duplicate; only the title needs restoring, from the key that
    // onSaveInstanceState writes.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.settings, new HeaderFragment());
      transaction.commit();
    } else {
      this.setTitle(savedInstanceState.getCharSequence("settingsActivityTitle"));
    }
    FragmentManager supportManager = this.getSupportFragmentManager();
    // restores the default title once the back stack is empty
    FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
      @Override
      public final void onBackStackChanged() {
        FragmentManager manager = SettingsActivity.this.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
          SettingsActivity.this.setTitle(R.string.settings_activity_title);
        }
      }
    };
    supportManager.addOnBackStackChangedListener(listener);
    androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

  }

  @Override
  public void onBackPressed() {
    this.onSupportNavigateUp();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putCharSequence("settingsActivityTitle", this.getTitle());
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Example: from the header, open one sub-screen. The first press pops back to the header and
    // the listener resets the title; the second press finds nothing to pop and finishes.
    if (this.getSupportFragmentManager().popBackStackImmediate()) {
      return true;
    } else {
      this.setResult(RESULT_OK, new Intent());
      this.finish();
      return super.onSupportNavigateUp();
    }
  }

  public static final class HeaderFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.header_preferences, rootKey);
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
    }

  }
}
