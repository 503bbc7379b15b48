/*
 * Shows one package, named by the "arg_package_name" argument, in a bottom sheet with its label,
 * version and icon, plus open, delete and system-info buttons. onViewCreated fills these views and
 * attaches click listeners, or shows a removed state when the package is not installed.
 * onActivityResult passes results for request code 1 on to the nav host's current fragment. For
 * request code 2 it first checks whether the package still exists, and if it is gone it marks the
 * sheet removed, dismisses it and passes the result on. All views are found through
 * _$_findCachedViewById, whose per-id map is emptied in onDestroyView, and onCreateDialog attaches
 * a ShowListener to the dialog.
 */
package app.zalteria.appmanager.ui.listpackages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.zalteria.appmanager.R;
import app.ui.list.PackageActionClickListener;
import app.zalteria.appmanager.util.PackageInfoUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Maps a view id boxed as Integer to the View found for it; created on first lookup and
     * emptied when the view is destroyed.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requireActivity throws if the fragment is not attached, so results are handled only
        // while it is attached to an activity.
        FragmentActivity activity = requireActivity();
        // May be null when the activity has no fragment with that id, in which case no result is
        // passed on.
        Fragment navFragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Only request codes 1 and 2 are handled; any other code returns without doing anything.
        if (requestCode != 1) {
            if (requestCode != 2) {
                return;
            }
            Bundle bundle = getArguments();
            ApplicationInfo applicationInfo = null;
            // With no arguments, or no string under that key, packageName stays null and the
            // package counts as gone below.
            String packageName = bundle != null ? bundle.getString("arg_package_name") : null;
            Context context = getContext();
            if (!(packageName == null || context == null)) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        // getApplicationInfo throws NameNotFoundException for an unknown package;
                        // the catch leaves applicationInfo null, which is the "removed" signal.
                        applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            // Puts the sheet into the same removed state as onViewCreated: the three buttons are
            // disabled and the version line shows the removed text in red.
            if (applicationInfo == null) {
                Button button = (MaterialButton) _$_findCachedViewById(R.id.btnAppOpen);
                button.setEnabled(false);
                Button button2 = (MaterialButton) _$_findCachedViewById(R.id.btnAppDelete);
                button2.setEnabled(false);
                Button button3 = (MaterialButton) _$_findCachedViewById(R.id.btnAppInfoSystem);
                button3.setEnabled(false);
                TextView textView = (TextView) _$_findCachedViewById(R.id.tvAppVersion);
                textView.setText(getString(R.string.detail_app_removed));
                ((TextView) _$_findCachedViewById(R.id.tvAppVersion)).setTextColor(ContextCompat.getColor(requireContext(), R.color.md_red_400));
            }
            // The package no longer exists: close the sheet and pass the result on
            if (applicationInfo == null) {
                dismiss();
                if (navFragment != null) {
                    FragmentManager childFragmentManager = navFragment.getChildFragmentManager();
                    // getPrimaryNavigationFragment is the fragment the nav host currently shows;
                    // it can be null, so the result is delivered only when one exists.
                    Fragment fragment = childFragmentManager.getPrimaryNavigationFragment();
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } else if (navFragment != null) {
            // For request code 1 the result is passed on whether or not the package still exists,
            // and the sheet stays open.
            FragmentManager childFragmentManager = navFragment.getChildFragmentManager();
            Fragment fragment2 = childFragmentManager.getPrimaryNavigationFragment();
            if (fragment2 != null) {
                fragment2.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Looks up a view by id once and caches it. For example, the first call for btnAppOpen runs
     * findViewById and stores the view, and later calls return the stored view. Returns null
     * without caching while getView() is null, that is before onCreateView or after the view is
     * destroyed. A null lookup result is stored but reads back as a miss, so it is looked up again
     * on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map keeps views from a destroyed hierarchy from being returned once a new
        // view is created.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Bundle args = getArguments();
        String packageName = args != null ? args.getString("arg_package_name") : null;
        if (packageName != null) {
            // An uninstalled package gets disabled buttons, its label and the removed text in red,
            // then returns before any click listener is attached.
            if (!PackageInfoUtils.isPackageInstalled(getContext(), packageName)) {
                Button button = (MaterialButton) _$_findCachedViewById(R.id.btnAppOpen);
                button.setEnabled(false);
                Button button2 = (MaterialButton) _$_findCachedViewById(R.id.btnAppDelete);
                button2.setEnabled(false);
                Button button3 = (MaterialButton) _$_findCachedViewById(R.id.btnAppInfoSystem);
                button3.setEnabled(false);
                TextView textView = (TextView) _$_findCachedViewById(R.id.tvAppName);
                textView.setText(PackageInfoUtils.getAppLabel(getContext(), packageName));
                ((TextView) _$_findCachedViewById(R.id.tvAppVersion)).setText(R.string.detail_app_removed);
                ((TextView) _$_findCachedViewById(R.id.tvAppVersion)).setTextColor(ContextCompat.getColor(requireContext(), R.color.md_red_400));
                return;
            }
            // Set to enabled explicitly here; the open button is then set again below depending on
            // whether the package has a launcher activity.
            Button button4 = (MaterialButton) _$_findCachedViewById(R.id.btnAppOpen);
            button4.setEnabled(true);
            Button button5 = (MaterialButton) _$_findCachedViewById(R.id.btnAppDelete);
            button5.setEnabled(true);
            Button button6 = (MaterialButton) _$_findCachedViewById(R.id.btnAppInfoSystem);
            button6.setEnabled(true);
            // May be null; in that case the delete button is left with no click listener.
            ApplicationInfo findApplicationInfo = PackageInfoUtils.findApplicationInfo(getContext(), packageName);
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvAppName);
            textView2.setText(PackageInfoUtils.getAppLabel(getContext(), packageName));
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvAppVersion);
            // getLongVersionCode exists from API 28; older releases use the int versionCode.
            // Either way versionName "1.2" with code 12 gives "1.2(12)".
            int sdkInt = Build.VERSION.SDK_INT;
            Context context = getContext();
            String versionText = null;
            try {
                PackageManager packageManager = context != null ? context.getPackageManager() : null;
                PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(packageName, 0) : null;
                if (sdkInt >= 28) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(packageInfo != null ? packageInfo.versionName : null);
                    builder.append("(");
                    builder.append(packageInfo != null ? Long.valueOf(packageInfo.getLongVersionCode()) : null);
                    builder.append(")");
                    versionText = builder.toString();
                } else {
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append(packageInfo != null ? packageInfo.versionName : null);
                    builder2.append("(");
                    builder2.append(packageInfo != null ? Integer.valueOf(packageInfo.versionCode) : null);
                    builder2.append(")");
                    versionText = builder2.toString();
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // If getPackageInfo threw NameNotFoundException, versionText is still null and the
            // version line shows empty text.
            textView3.setText(versionText);
            AppCompatImageView appCompatImageView = (AppCompatImageView) _$_findCachedViewById(R.id.appIconLogo);
            Context iconContext = getContext();
            Drawable applicationIcon;
            // An unknown package falls back to the platform's default app icon. With no context or
            // package manager the icon is null, which leaves the image view empty.
            if (iconContext != null) {
                try {
                    PackageManager packageManager2 = iconContext.getPackageManager();
                    if (packageManager2 != null) {
                        applicationIcon = packageManager2.getApplicationIcon(packageName);
                    } else {
                        applicationIcon = null;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                    applicationIcon = iconContext.getDrawable(android.R.drawable.sym_def_app_icon);
                }
            } else {
                applicationIcon = null;
            }
            appCompatImageView.setImageDrawable(applicationIcon);
            Button button7 = (MaterialButton) _$_findCachedViewById(R.id.btnAppOpen);
            Context launcherContext = getContext();
            // MAIN plus LAUNCHER matches every launchable activity on the device, so the results
            // are scanned below for one that belongs to this package.
            Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> queryIntentActivities = null;
            if (launcherContext != null) {
                PackageManager packageManager3 = launcherContext.getPackageManager();
                if (packageManager3 != null) {
                    queryIntentActivities = packageManager3.queryIntentActivities(launcherIntent, 0);
                }
            }
            // The open button is only enabled when the package has a launcher activity
            boolean hasLauncher = false;
            if (queryIntentActivities != null) {
                Iterator<ResolveInfo> it = queryIntentActivities.iterator();
                while (it.hasNext()) {
                    // Objects.equals also accepts a null packageName, and the loop stops at the
                    // first match.
                    if (Objects.equals(it.next().activityInfo.packageName, packageName)) {
                        hasLauncher = true;
                        break;
                    }
                }
            }
            button7.setEnabled(hasLauncher);
            ((MaterialButton) _$_findCachedViewById(R.id.btnAppOpen)).setOnClickListener(new AppButtonClickListener(0, this, packageName));
            if (findApplicationInfo != null) {
                ((MaterialButton) _$_findCachedViewById(R.id.btnAppDelete)).setOnClickListener(new PackageActionClickListener(this, findApplicationInfo, packageName));
            }
            ((MaterialButton) _$_findCachedViewById(R.id.btnAppInfoSystem)).setOnClickListener(new AppButtonClickListener(1, this, packageName));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The dialog uses the same style that getTheme returns; ShowListener adds a state callback
        // to the sheet once the dialog is shown.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetMenuTheme);
        dialog.setOnShowListener(new ShowListener(dialog));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.bottom_sheet_dialog, viewGroup, false);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetMenuTheme;
    }
}
