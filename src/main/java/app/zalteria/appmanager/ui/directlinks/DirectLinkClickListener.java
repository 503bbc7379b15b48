/*
 * Handles taps on the direct link rows. The index, fixed at construction, chooses the action, and
 * the target is the hosting fragment, cast to DirectLinksFragment on each use. Indexes 1 to 3 and
 * 5 to 9 open a system settings action through the fragment's launchSettingsAction, index 0 opens
 * the device admin screen by explicit component, and index 4 opens a companion package or its
 * store listing. A failed settings launch shows a toast instead of crashing.
 */
package app.zalteria.appmanager.ui.directlinks;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import app.zalteria.appmanager.R;

import app.zalteria.appmanager.util.PackageListFilters;

import java.util.Iterator;
import java.util.Objects;

public final class DirectLinkClickListener implements View.OnClickListener {
  public final int index;
  public final Object target;

  // index selects which settings screen the click opens
  @Override
  public final void onClick(View it) {
    // Any index outside 0 to 9 reaches the default branch, where throw null raises a
    // NullPointerException.
    int index = this.index;
    if (index != 0) {
      switch (index) {
        case 1:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.SETTINGS", (String)null, 2);
          return;
        case 2:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS", (String)null, 2);
          return;
        case 3:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.MANAGE_DEFAULT_APPS_SETTINGS", (String)null, 2);
          return;
        case 4: {
          Context context = ((DirectLinksFragment)this.target).getContext();
          ApplicationInfo appInfo = null;
          if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
              // The installed application list is scanned in order for an exact package name
              // match. A missing context or package manager leaves appInfo null, so the package
              // counts as not installed and the store path is taken.
              Iterable<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
              if (installedApps != null) {
                Iterator<ApplicationInfo> iterator = installedApps.iterator();
                while (iterator.hasNext()) {
                  ApplicationInfo item = iterator.next();
                  if (Objects.equals(item.packageName, "app.defaultappmanager.pro")) {
                    appInfo = item;
                    break;
                  }
                }
              }
            }
          }

          boolean isInstalled = appInfo != null;

          DirectLinksFragment fragment = (DirectLinksFragment)this.target;
          if (isInstalled) {
            // the companion app is installed, so open it directly
            Context launchContext = fragment.getContext();
            PackageManager launchPackageManager;
            if (launchContext == null) {
              launchPackageManager = null;
            } else {
              launchPackageManager = launchContext.getPackageManager();
            }

            Intent intent;
            if (launchPackageManager == null) {
              intent = null;
            } else {
              intent = launchPackageManager.getLaunchIntentForPackage("app.defaultappmanager.pro");
            }

            // launchContext is non-null whenever the intent is, because the intent stays null
            // without a package manager. A null launch intent means the package has no launcher
            // entry, and the tap then does nothing.
            if (intent != null) {
              intent.addCategory("android.intent.category.LAUNCHER");
            }

            if (intent != null) {
              launchContext.startActivity(intent);
            }
            return;
          }

          // A null target throws here, before either store intent is built.
          Objects.requireNonNull(fragment);

          try {
            // The store app link is tried first; only its ActivityNotFoundException is caught, so
            // a failure of the web fallback propagates.
            fragment.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "app.defaultappmanager.pro"))));
          } catch (ActivityNotFoundException notFound) {
            // no store app, fall back to the store web page
            fragment.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "app.defaultappmanager.pro"))));
          }

          return;
        }
        case 5:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.USAGE_ACCESS_SETTINGS", (String)null, 2);
          return;
        case 6:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", (String)null, 2);
          return;
        case 7:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.BATTERY_SAVER_SETTINGS", (String)null, 2);
          return;
        case 8:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.action.MANAGE_OVERLAY_PERMISSION", (String)null, 2);
          return;
        case 9:
          DirectLinksFragment.launchSettingsAction((DirectLinksFragment)this.target, "android.settings.SECURITY_SETTINGS", (String)null, 2);
          return;
        default:
          throw null;
      }
    } else {
      try {
        Object targetObject = this.target;
        Intent intent = new Intent();
        // The screen is addressed by package and class name instead of an action, so any failure
        // to start it, such as a device without that activity, ends in the toast below.
        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings");
        intent.setComponent(component);
        ((DirectLinksFragment)targetObject).startActivity(intent);
      } catch (Exception e) {
        PackageListFilters.showToast$default(((DirectLinksFragment)this.target).getContext(), R.string
                .action_settings_not_supported, 0, 2);
      }

    }
  }
  public DirectLinkClickListener(int index, Object target) {
    this.index = index;
    this.target = target;
  }
}
