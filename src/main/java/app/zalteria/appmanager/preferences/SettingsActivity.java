package app.zalteria.appmanager.preferences;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.zalteria.appmanager.R;

import java.util.ArrayList;

public final class SettingsActivity extends AppCompatActivity
    implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    // The target fragment is built by class name from the preference's fragment attribute and
    // receives the preference's extras as arguments.
    Bundle args = pref.d();
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    Fragment fragment = fragmentManager.K().a(this.getClassLoader(), pref.r);
    fragment.x0(args);
    fragment.setTargetFragment(caller, 0);
    fragmentManager = this.getSupportFragmentManager();
    BackStackRecord transaction = new BackStackRecord(fragmentManager);
    transaction.f(R.id.settings, fragment);
    // Adding to the back stack lets back return to the previous screen, and the listener below
    // uses the stack size to restore the title.
    transaction.c((String) null);
    transaction.d();
    // The title follows the opened screen; onSaveInstanceState keeps it across recreation.
    this.setTitle(pref.l);
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.settings_activity);
    // On a fresh start only, the header screen is added; after recreation the fragment manager
    // restores the fragments itself and the saved title is reapplied.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = new BackStackRecord(fragmentManager);
      transaction.f(R.id.settings, (Fragment)(new HeaderFragment()));
      transaction.d();
    } else {
      this.setTitle(savedInstanceState.getCharSequence("settingsActivityTitle"));
    }
    FragmentManager supportManager = this.getSupportFragmentManager();
    // restores the default title once the back stack is empty
    FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
      @Override
      public final void onBackStackChanged() {
        FragmentManager manager = SettingsActivity.this.getSupportFragmentManager();
        ArrayList<BackStackRecord> backStack = manager.d;
        // A missing back stack list counts as empty, so the default title is also set before
        // anything was pushed.
        if ((backStack != null ? backStack.size() : 0) == 0) {
          SettingsActivity.this.setTitle(R.string.settings_activity_title);
        }
      }
    };
    // The listener list is created lazily, so it must be checked for null before adding.
    if (supportManager.j_3 == null) {
      supportManager.j_3 = new ArrayList<>();
    }
    supportManager.j_3.add(listener);
    i.b.c.a actionBar = this.s();
    if (actionBar != null) {
      actionBar.m(true);
    }

  }

  @Override
  public void onBackPressed() {
    this.w();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putCharSequence("settingsActivityTitle", this.getTitle());
  }

  @Override
  public boolean w() {
    // If the fragment manager pops a back stack entry, navigation stays in this activity; only
    // when nothing is left does it finish with a result of -1.
    if (this.getSupportFragmentManager().V()) {
      return true;
    } else {
      this.setResult(-1, new Intent());
      this.finish();
      return super.w();
    }
  }

  public static final class HeaderFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.header_preferences, rootKey);
    }

    @Override
    public void U() {
      super.U();
    }

  }
}
