/*
 * Click handler for a package's action in the bottom sheet. System packages open another
 * navigation destination with the package name as an argument, and other packages get the platform
 * uninstall prompt.
 */
package app.ui.list;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.zalteria.appmanager.R;
import app.zalteria.appmanager.ui.listpackages.BottomSheetFragment;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class PackageActionClickListener implements View.OnClickListener {
    public final BottomSheetFragment fragment;
    public final ApplicationInfo applicationInfo;
    public final String packageName;

    public PackageActionClickListener(
            BottomSheetFragment fragment,
            ApplicationInfo applicationInfo,
            String packageName) {
        this.fragment = fragment;
        this.applicationInfo = applicationInfo;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            Bundle bundle = BundleKt.bundleOf(new Pair[]{new Pair<>("arg_package_name", packageName)});
            NavHostFragment.findNavController(fragment).navigate(R.id.action_bottomSheetFragment_to_ADBTestActivity, bundle, null, null);
        }
        else {
            try {
                // Request code 2 lets the fragment's onActivityResult tell this uninstall apart;
                // the package URI takes the form package:com.example.app.
                fragment.startActivityForResult(new Intent("android.intent.action.DELETE", Uri.fromParts("package", packageName, null)), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
