/*
 * Static helpers that Robolectric tests use to shape the emulated device. install registers a
 * package with the shadow package manager and can add a launcher activity. uninstall and remove
 * take a package away with or without its data. forgetPackages resets the repository singleton
 * between tests. sheet finds the shown package sheet. idleUntil alternates sleeping and draining
 * the main looper until background work has posted its result.
 */
package app.zalteria.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.functional.SingletonHolder;
import app.packages.PackagesRepository;
import app.zalteria.appmanager.ui.listpackages.BottomSheetFragment;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Packages on Robolectric's device, and waiting for work that runs off the main thread.
 */
public final class Device {
    public static final int INSTALLED = ApplicationInfo.FLAG_INSTALLED;
    /**
     * SYSTEM includes FLAG_INSTALLED, so a system package also counts as installed.
     */
    public static final int SYSTEM = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;

    /** The repository is one per process, and Robolectric keeps statics from test to test. */
    public static void forgetPackages() throws ReflectiveOperationException {
        // Clearing SingletonHolder's private instance makes the next getInstance run the creator
        // again. PackagesRepository.Companion must be a SingletonHolder, or set throws.
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(PackagesRepository.Companion, null);
    }

    public static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    public static void install(String packageName, String label, int flags, boolean enabled, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Every package gets the same version name and version code.
        info.versionName = "1.0";
        info.setLongVersionCode(7);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.enabled = enabled;
        shadowOf(packageManager()).installPackage(info);
        if (launcher) {
            // The launcher activity is always named after the package plus ".Main", and remove
            // depends on that name.
            ComponentName component = new ComponentName(packageName, packageName + ".Main");
            shadowOf(packageManager()).addActivityIfNotPresent(component);
            // A MAIN and LAUNCHER filter makes the package launchable, which
            // PackagesRepositoryTest reads as runnable.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(packageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    /** Uninstalls the package, keeping its data. */
    public static void uninstall(String packageName) {
        shadowOf(packageManager()).deletePackage(packageName);
    }

    /** Uninstalls the package with its data. */
    public static void remove(String packageName) {
        // The activity is removed before the package, using the name that install gave it.
        shadowOf(packageManager()).removeActivity(new ComponentName(packageName, packageName + ".Main"));
        shadowOf(packageManager()).removePackage(packageName);
    }

    /** The package sheet that the activity shows. */
    public static BottomSheetFragment sheet(MainActivity activity) {
        // get throws if no BottomSheetFragment is among the nav host's child fragments.
        return (BottomSheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get();
    }

    /** Runs the main looper until the condition holds, giving background work time to finish. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 20 ms, about 4 seconds, and then returns without
        // failing even if the condition never held. Sleeping gives background threads time, and
        // idling runs what they posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs anything posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
