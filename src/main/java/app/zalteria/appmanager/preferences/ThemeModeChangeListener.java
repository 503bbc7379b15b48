/*
 * Turns the stored theme list value into an app-wide night mode through AppCompatDelegate, using
 * one stateless shared instance.
 */
package app.zalteria.appmanager.preferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import java.util.Objects;

public final class ThemeModeChangeListener implements Preference.OnPreferenceChangeListener {
  public static final ThemeModeChangeListener INSTANCE = new ThemeModeChangeListener();

  // maps the stored theme value to the matching night mode
  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {

    // Values other than the three known strings leave the night mode unchanged, and returning true
    // in every case still lets the preference store the new value.
    if (Objects.equals(newValue, "MODE_NIGHT_NO")) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    } else if (Objects.equals(newValue, "MODE_NIGHT_YES")) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else if (Objects.equals(newValue, "MODE_DEFAULT_SYSTEM")) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
    return true;
  }
}
