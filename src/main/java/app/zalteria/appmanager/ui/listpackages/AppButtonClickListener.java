package app.zalteria.appmanager.ui.listpackages;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The open (index 0) and app-info (index 1) buttons of the package sheet.
 */
public final class AppButtonClickListener implements View.OnClickListener {
    public final int index;
    public final BottomSheetFragment fragment;
    public final String packageName;

    public AppButtonClickListener(int index, BottomSheetFragment fragment, String packageName) {
        this.index = index;
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // Any index other than 0 opens app info.
        if (index == 0) {
            Intent launchIntent = fragment.requireContext().getPackageManager().getLaunchIntentForPackage(packageName);
            // Null for a package with no launcher activity; the tap then does nothing.
            if (launchIntent != null) {
                fragment.startActivity(launchIntent);
            }
        } else {
            // Request code 1: the sheet forwards the result to the list, which reloads.
            fragment.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", packageName, null)), 1);
        }
    }
}
