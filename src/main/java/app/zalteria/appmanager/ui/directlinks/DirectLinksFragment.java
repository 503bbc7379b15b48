/*
 * Shows shortcut rows into system settings and attaches a DirectLinkClickListener to each, with an
 * index that picks the screen to open. Views are looked up once and cached per id until the view
 * hierarchy is destroyed. Rows whose actions need a newer Android version are hidden on older ones
 * instead of being wired.
 */
package app.zalteria.appmanager.ui.directlinks;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.zalteria.appmanager.R;

import app.zalteria.appmanager.util.PackageListFilters;

import java.util.HashMap;

public final class DirectLinksFragment extends Fragment {
  public HashMap viewCache;

  // looks up a view of this fragment's layout and caches it by id
  public View findCachedView(int resId) {
    // The map is created lazily and keyed by the boxed resource id.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View result = (View) this.viewCache.get(resId);
    // Before onCreateView or after onDestroyView there is no root view, so null is returned and
    // nothing is cached; an id missing from the layout stores null, so the next call searches
    // again.
    if (result == null) {
      View view = this.getView();
      if (view == null) {
        return null;
      }
      result = view.findViewById(resId);
      this.viewCache.put(resId, result);
    }
    return result;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    HashMap map = this.viewCache;
    if (map != null) {
      // Clearing drops references to the destroyed views, so a recreated hierarchy is looked up
      // afresh instead of reusing stale views.
      map.clear();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater
        .inflate(R.layout.fragment_direct_links, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The toolbar and spinner belong to the hosting activity, not this layout, so that activity
    // must contain both ids, or findViewById returns null and these calls throw.
    Toolbar toolbar = (Toolbar) requireActivity().findViewById(R.id.toolbar);
    toolbar.setTitle(this.getString(R.string.direct_link_label));

    Spinner categoryList = (AppCompatSpinner) requireActivity().findViewById(R.id.spinnerOriginPackages);
    categoryList.setVisibility(View.GONE);

    ((ConstraintLayout) findCachedView(R.id.directLinkSettings))
        .setOnClickListener(new DirectLinkClickListener(1, this));
    ((ConstraintLayout) findCachedView(R.id.directLinkSettingsApp))
        .setOnClickListener(new DirectLinkClickListener(2, this));
    // The default apps settings action is only defined from API 24, so below that its row is
    // hidden and the index 3 and 4 listeners are never attached.
    if (Build.VERSION.SDK_INT < 24) {
      ConstraintLayout defaultAppsGroup = (ConstraintLayout) findCachedView(
          R.id.directLinkSettingsAppDefault);
      defaultAppsGroup.setVisibility(View.GONE);
    } else {
      ((ConstraintLayout) findCachedView(R.id.directLinkSettingsAppDefault))
          .setOnClickListener(new DirectLinkClickListener(3, this));
      ImageView defaultAppsButton = (ImageView) findCachedView(R.id.btnDefaultApps);

      defaultAppsButton.setOnClickListener(new DirectLinkClickListener(4, this));
    }

    ((ConstraintLayout) findCachedView(R.id.directLinkSettingsAppUsage))
        .setOnClickListener(new DirectLinkClickListener(5, this));
    // The actions behind indexes 6 and 8 were added in API 23, so on older versions both rows are
    // hidden and none of the index 6 to 8 listeners is attached.
    if (Build.VERSION.SDK_INT < 23) {
      ConstraintLayout group = (ConstraintLayout) this
          .findCachedView(R.id.directLinkSettingsBatteryOpt);
      group.setVisibility(View.GONE);
      group = (ConstraintLayout) this
          .findCachedView(R.id.directLinkSettingsStartupApps);
      group.setVisibility(View.GONE);
    } else {
      ((ConstraintLayout) findCachedView(R.id.directLinkSettingsBatteryOpt))
          .setOnClickListener(new DirectLinkClickListener(6, this));
      ((ImageView) findCachedView(R.id.btnBatteryOpt))
          .setOnClickListener(new DirectLinkClickListener(7, this));
      ((ConstraintLayout) findCachedView(R.id.directLinkSettingsStartupApps))
          .setOnClickListener(new DirectLinkClickListener(8, this));
    }

    ((ConstraintLayout) findCachedView(R.id.directLinkSettingsUnknownInstall))
        .setOnClickListener(new DirectLinkClickListener(9, this));
    ((ConstraintLayout) findCachedView(R.id.directLinkSettingsDeviceAdmin))
        .setOnClickListener(new DirectLinkClickListener(0, this));
  }

  public static void launchSettingsAction(DirectLinksFragment fragment, String action, String packageName, int callerId) {
    try {
      // Any exception from starting the activity, including ActivityNotFoundException when nothing
      // handles the action, shows the not supported toast.
      fragment.startActivity((new Intent(action)));
    } catch (Exception e) {
      PackageListFilters.showToast$default(fragment.getContext(), R.string
          .action_settings_not_supported, 0, 2);
    }
  }
}
