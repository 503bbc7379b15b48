/*
 * Builds and caches one AppInfoModel per application that the PackageManager reports, then serves
 * filtered views of that cache. refreshPackages is the only writer. It first stores the launcher
 * activities on the shared PackagesDataSource, then lists installed and uninstalled applications.
 * For each one it fills the model with label, storage, battery, installer, owner group and
 * launcher data. The three getters only read the cached packages list, so they return empty lists
 * until refreshPackages has run once. The Companion holder creates the instance from a
 * PackagesDataSource.
 */
package app.packages;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import app.functional.SingletonHolder;
import app.model.AppInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Repository of the packages of the App
 */
public final class PackagesRepository {
    /**
     * Shared holder that builds the repository through PackagesRepositoryFactory.
     */
    public static final Companion Companion = new Companion();
    public static final String TAG = PackagesRepository.class.getSimpleName();

    /**
     * Supplies the Context for every PackageManager and PowerManager call, and carries the
     * launcher query result from the start of refreshPackages to each model's runnable check.
     */
    public final PackagesDataSource packagesDataSource;
    /**
     * Assigned only after the whole loop in refreshPackages, so an exception part way through the
     * build leaves the previous list in place.
     */
    public List<AppInfoModel> packages;

    public PackagesRepository(PackagesDataSource packagesDataSource) {
        this.packagesDataSource = packagesDataSource;
        this.packages = new ArrayList<>();
    }

    /**
     * Installed packages whose enabled flag is false, system and user alike. The FLAG_INSTALLED
     * test drops packages that were uninstalled for this user while their data was kept.
     */
    public final List<AppInfoModel> getDisabledPackages() {
        ArrayList<AppInfoModel> installed = new ArrayList<>();
        for (AppInfoModel model : packages) {
            if ((model.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                installed.add(model);
            }
        }
        ArrayList<AppInfoModel> result = new ArrayList<>();
        for (AppInfoModel model : installed) {
            if (!model.enabled) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Intersection of three tests on the cached models: FLAG_SYSTEM set, FLAG_INSTALLED set and
     * enabled true. The order of the passes does not change the result.
     */
    public final List<AppInfoModel> getEnabledSystemPackages() {
        ArrayList<AppInfoModel> system = new ArrayList<>();
        for (AppInfoModel model : packages) {
            if ((model.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                system.add(model);
            }
        }
        ArrayList<AppInfoModel> installed = new ArrayList<>();
        for (AppInfoModel model : system) {
            if ((model.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                installed.add(model);
            }
        }
        ArrayList<AppInfoModel> result = new ArrayList<>();
        for (AppInfoModel model : installed) {
            if (model.enabled) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Non-system installed packages, with no test on enabled, so a disabled user app shows up both
     * here and in getDisabledPackages.
     */
    public final List<AppInfoModel> getInstalledUserPackages() {
        ArrayList<AppInfoModel> user = new ArrayList<>();
        for (AppInfoModel model : packages) {
            if ((model.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                user.add(model);
            }
        }
        ArrayList<AppInfoModel> result = new ArrayList<>();
        for (AppInfoModel model : user) {
            if ((model.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Rebuilds the cache when it is empty or when recreate is true, and otherwise returns without
     * querying the system. If the system reports no applications, the cache stays empty and the
     * next call queries again.
     */
    public final void refreshPackages(boolean recreate) {
        Log.d(TAG, "refreshPackages: " + recreate);

        if ((packages.isEmpty()) || recreate) {
            PackagesDataSource dataSource = this.packagesDataSource;
            // MAIN plus LAUNCHER matches the activities shown in the home-screen launcher. The
            // result is stored on the data source before the loop because the runnable check at
            // the end of each model reads it from there.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            PackageManager packageManager = dataSource.context.getPackageManager();
            // A null package manager leaves resolveInfos null, and the runnable check then treats
            // every package as having no launcher activity.
            dataSource.resolveInfos = packageManager != null ? packageManager.queryIntentActivities(intent, 0) : null;
            // 8320 = GET_META_DATA | MATCH_UNINSTALLED_PACKAGES
            List<ApplicationInfo> installedApplications = dataSource.context.getPackageManager().getInstalledApplications(8320);
            // Presized to the application count, since one model is added per entry, null entries
            // included.
            ArrayList<AppInfoModel> list = new ArrayList<>(installedApplications.size());
            for (ApplicationInfo info : installedApplications) {
                AppInfoModel model;
                if (info == null) {
                    // A null entry still yields a model built from the constructor defaults, so
                    // the list stays one-to-one with the system's list.
                    model = new AppInfoModel(false, false, null, null, null, false, false, false, false, 0, null, 0, false,
                            8191);
                } else {
                    model = new AppInfoModel(false, false, null, null, null, false, false, false, false, 0, null, 0, false,
                            8191);
                    // installed and systemPackage are booleans read by the statistics counters.
                    // The repository getters instead test the raw flags stored further down.
                    model.installed = (info.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
                    model.systemPackage = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    String packageName = info.packageName;
                    if (packageName == null) {
                        packageName = "no-package-name";
                    }
                    model.packageName = packageName;

                    // Label of the application, falling back to its package name
                    Context context = dataSource.context;
                    String labelPackageName = info.packageName;
                    // This default label survives only when the package name is null, the one case
                    // that skips the lookup.
                    String label = "no-package-name";
                    if (labelPackageName != null) {
                        try {
                            ApplicationInfo applicationInfo = null;
                            if (context != null) {
                                try {
                                    PackageManager labelPackageManager = context.getPackageManager();
                                    if (labelPackageManager != null) {
                                        // 8192 is the uninstalled-packages part of the listing
                                        // query's flags, so an app uninstalled with its data kept
                                        // can still be resolved for a label.
                                        applicationInfo = labelPackageManager.getApplicationInfo(labelPackageName, 8192);
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    applicationInfo = null;
                                }
                            }
                            if (applicationInfo != null) {
                                PackageManager labelPackageManager;
                                CharSequence applicationLabel;
                                if (context != null && (labelPackageManager = context.getPackageManager()) != null) {
                                    applicationLabel = labelPackageManager.getApplicationLabel(applicationInfo);
                                } else {
                                    applicationLabel = null;
                                }
                                label = String.valueOf(applicationLabel);
                            } else {
                                label = null;
                            }
                        } catch (Exception e) {
                            label = null;
                        }
                        // Any failed lookup or thrown exception ends here with the package name as
                        // label. For example, a package removed between the listing and this call
                        // gets its package name as its label.
                        if (label == null) {
                            label = labelPackageName;
                        }
                    }
                    model.displayName = label;
                    model.sourceDir = info.sourceDir;
                    model.enabled = info.enabled;

                    // installLocation 0 = auto, 2 = preferExternal
                    boolean movable;
                    // movable is true only for an installed package whose manifest location is 0
                    // or 2. For example, installLocation 1 yields false, and an uninstalled
                    // package is never looked up and is never movable.
                    try {
                        if ((info.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                            PackageInfo packageInfo = dataSource.context.getPackageManager().getPackageInfo(info.packageName, 0);
                            int installLocation = packageInfo.installLocation;
                            movable = installLocation == 0 || installLocation == 2;
                        } else {
                            movable = false;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        movable = false;
                    }
                    model.movable = movable;
                    // moved comes from FLAG_EXTERNAL_STORAGE and is set independently of movable.
                    model.moved = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;

                    PowerManager powerManager;
                    boolean ignoringBatteryOptimizations;
                    // isIgnoringBatteryOptimizations exists only from API 23. Below that, or
                    // without a PowerManager, the package is reported as ignoring optimizations.
                    if (Build.VERSION.SDK_INT >= 23
                            && (powerManager = (PowerManager) dataSource.context.getSystemService("power")) != null) {
                        ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(info.packageName);
                    } else {
                        ignoringBatteryOptimizations = true;
                    }
                    model.ignoringOptBat = ignoringBatteryOptimizations;
                    // Raw flags kept for the getters and PackagesUseCase, which test bits
                    // directly.
                    model.flags = info.flags;

                    Context installerContext = dataSource.context;
                    PackageManager installerPackageManager;
                    String installerPackageName;
                    if (installerContext != null && (installerPackageManager = installerContext.getPackageManager()) != null) {
                        try {
                            installerPackageName = installerPackageManager.getInstallerPackageName(info.packageName);
                        } catch (IllegalArgumentException e) {
                            // A package uninstalled for this user, its data kept, is unknown here.
                            installerPackageName = null;
                        }
                    } else {
                        installerPackageName = null;
                    }
                    model.installer = installerPackageName;

                    // Owner group is chosen by package-name prefix, in this order. An "android"
                    // prefix gives 1024. com.google prefixes, com.android.chrome and
                    // com.android.vending give 2048; these two are checked before the general
                    // com.android prefix, which also gives 1024. com.facebook, com.instagram and
                    // com.whatsapp give 4096. com.microsoft keeps the starting 8192, and anything
                    // else gets 16384.
                    String categoryPackageName = info.packageName;
                    int category = 8192;
                    if (!categoryPackageName.startsWith("android")) {
                        if (categoryPackageName.startsWith("com.google")
                                || "com.android.chrome".equals(categoryPackageName)
                                || "com.android.vending".equals(categoryPackageName)) {
                            category = 2048;
                        } else if (!categoryPackageName.startsWith("com.android")) {
                            if (categoryPackageName.startsWith("com.facebook")
                                    || "com.whatsapp".equals(categoryPackageName)
                                    || categoryPackageName.startsWith("com.instagram")) {
                                category = 4096;
                            } else if (!categoryPackageName.startsWith("com.microsoft")) {
                                category = 16384;
                            }
                        } else {
                            category = 1024;
                        }
                    } else {
                        category = 1024;
                    }
                    // A non-system package outside every named group drops to 0. For example, a
                    // user-installed org.example.notes first gets 16384 and then 0, while a system
                    // package with that name keeps 16384.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && category == 16384) {
                        category = 0;
                    }
                    model.owner = category;

                    // Whether the package owns a launcher activity
                    String launcherPackageName = info.packageName;
                    boolean hasLauncher = false;
                    // Linear scan of the launcher activities for each package, so the cost grows
                    // with packages times launcher entries. The first match ends the scan.
                    List<? extends ResolveInfo> resolveInfos = dataSource.resolveInfos;
                    if (resolveInfos != null) {
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            if (Objects.equals(resolveInfo.activityInfo.packageName, launcherPackageName)) {
                                hasLauncher = true;
                                break;
                            }
                        }
                    }
                    model.runnable = hasLauncher;
                }
                list.add(model);
            }
            this.packages = list;
        }


    }


    /**
     * Singleton holder of the repository
     */
    public static final class Companion extends SingletonHolder<PackagesRepository, PackagesDataSource> {
        /**
         * Hands SingletonHolder the factory that turns a PackagesDataSource into a
         * PackagesRepository.
         */
        private Companion() {
            super(PackagesRepositoryFactory.INSTANCE);
        }
    }

}
