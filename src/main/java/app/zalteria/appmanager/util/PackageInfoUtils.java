/*
 * Looks up packages through the context's PackageManager. findApplicationInfo and getAppLabel
 * return a fallback instead of throwing when the context, its PackageManager or the package is
 * missing, with getAppLabel resting on findApplicationInfo; isPackageInstalled instead scans the
 * whole installed-application list and throws on a null package name.
 */
package app.zalteria.appmanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PackageInfoUtils {
    public static final ApplicationInfo findApplicationInfo(Context context, String packageName) {
        PackageManager packageManager;
        if (packageName == null) {
            return null;
        }
        try {
            // A null context or PackageManager skips the lookup and returns null, as does an
            // unknown package, whose NameNotFoundException is swallowed.
            if (!(context == null || (packageManager = context.getPackageManager()) == null)) {
                return packageManager.getApplicationInfo(packageName, 8192);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    public static final String getAppLabel(Context context, String packageName) {
        if (packageName == null) {
            // A null name yields this fixed placeholder, never null.
            return "no-package-name";
        }
        try {
            ApplicationInfo findApplicationInfo = findApplicationInfo(context, packageName);
            CharSequence charSequence = null;
            if (findApplicationInfo != null) {
                PackageManager packageManager;
                if (context != null) {
                    packageManager = context.getPackageManager();
                } else {
                    packageManager = null;
                }
                if (packageManager != null) {
                    charSequence = packageManager.getApplicationLabel(findApplicationInfo);
                }
                // When no ApplicationInfo is found charSequence stays null and the package name
                // itself is returned, so an unknown package acts as its own label.
                charSequence = String.valueOf(charSequence);
            }
            if (charSequence != null) {
                packageName = charSequence.toString();
            }
            return packageName;
        } catch (Exception ignored) {
            return packageName;
        }
    }

    public static final boolean isPackageInstalled(Context context, String packageName) {
        ApplicationInfo applicationInfo;
        boolean installed;
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Object match = null;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // The loop compares each package name exactly and stops at the first match.
                List installedApplications = packageManager.getInstalledApplications(0);
                if (installedApplications != null) {
                    Iterator it = installedApplications.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Object next = it.next();
                        if (Intrinsics.areEqual(((ApplicationInfo) next).packageName, packageName)) {
                            match = next;
                            break;
                        }
                    }
                    applicationInfo = (ApplicationInfo) match;
                    installed = true;
                    if (applicationInfo == null) {
                        installed = false;
                    }
                    return installed;
                }
            }
        }
        // A null context, PackageManager or application list reports the package as not installed.
        return false;
    }
}
