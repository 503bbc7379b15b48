/*
 * Shows the general settings screen from an XML preference resource and connects the theme list
 * preference to the shared theme listener.
 */
package app.zalteria.appmanager.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.zalteria.appmanager.R;

public final class GeneralPreferenceFragment extends PreferenceFragmentCompat {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // onCreatePreferences runs during onCreate, before onCreateView, so the inflated preferences
    // can already be looked up here; if the resource has no preference with the theme key, the
    // result is null and no listener is set.
    final ListPreference p = (ListPreference) findPreference(getString(R.string.pref_app_theme_key));
    if (p != null) {
      // applies the selected theme as soon as the preference changes
      p.setOnPreferenceChangeListener(ThemeModeChangeListener.INSTANCE);
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preferences_general, rootKey);
    setHasOptionsMenu(true);
  }

}
