/*
 * Robolectric tests of how the package repository fills AppInfoModel from the emulated device.
 * Each test installs packages through Device, and read builds a fresh repository over
 * PackagesDataSource, refreshes it and picks one model by package name. The tests cover the
 * installer, launcher activity, external storage flag, battery exemption, owner code and the state
 * of an uninstalled package whose data was kept.
 */
package app.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.PowerManager;

import app.model.AppInfoModel;
import app.zalteria.appmanager.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GetInstallerPackageNameMode;

@RunWith(RobolectricTestRunner.class)
public class PackagesRepositoryTest {

    /**
     * read throws NoSuchElementException if the repository did not list the package.
     */
    private static AppInfoModel read(String packageName) {
        PackagesRepository repository = new PackagesRepository(new PackagesDataSource(RuntimeEnvironment.getApplication()));
        // The refresh must run before packages is read, because the new repository has read
        // nothing yet.
        repository.refreshPackages(true);
        return repository.packages.stream().filter(m -> m.packageName.equals(packageName)).findFirst().get();
    }

    @Test
    public void installerLauncherStorageAndBatteryComeFromTheDevice() {
        // Notes has a launcher activity and FLAG_EXTERNAL_STORAGE, so it should read as runnable
        // and moved. Weather has neither.
        Device.install("com.example.notes", "Notes", Device.INSTALLED | ApplicationInfo.FLAG_EXTERNAL_STORAGE, true, true);
        Device.install("org.example.weather", "Weather", Device.INSTALLED, true, false);
        // Only notes gets an installer and a battery exemption, so weather must read null and
        // false.
        Device.packageManager().setInstallerPackageName("com.example.notes", "com.android.vending");
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations("com.example.notes", true);

        AppInfoModel notes = read("com.example.notes");
        assertEquals("Notes", notes.displayName);
        assertEquals("com.android.vending", notes.installer);
        assertTrue(notes.runnable);
        assertTrue(notes.moved);
        assertTrue(notes.ignoringOptBat);
        AppInfoModel weather = read("org.example.weather");
        assertNull(weather.installer);
        assertFalse(weather.runnable);
        assertFalse(weather.moved);
        assertFalse(weather.ignoringOptBat);
    }

    @Test
    public void ownerFollowsThePackageName() {
        // Every name ending in "user" is installed as a user package, and each other name is
        // installed as a system package.
        String[] names = {"android", "com.android.settings", "com.android.vending", "com.google.android.gms", "com.whatsapp",
                "com.microsoft.office", "org.example.system", "org.example.user"};
        // Each owner matches the name at the same index, so org.example.user expects 0. The name
        // is passed as the assertion message so that a failure shows the package.
        int[] owners = {1024, 1024, 2048, 2048, 4096, 8192, 16384, 0};
        for (String name : names) {
            Device.install(name, name, name.endsWith("user") ? Device.INSTALLED : Device.SYSTEM, true, false);
        }
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], owners[i], read(names[i]).owner);
        }
    }

    /** As on a device, the installer lookup refuses a package that is uninstalled for this user. */
    @Test
    @GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
    public void aPackageUninstalledWithItsDataKeptHasNoInstaller() {
        Device.packageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), null);
        Device.install("com.example.notes", "Notes", Device.INSTALLED, true, true);
        Device.packageManager().setInstallerPackageName("com.example.notes", "com.android.vending");
        Device.install("com.example.removed", "Removed app", Device.INSTALLED, true, false);
        Device.packageManager().setInstallerPackageName("com.example.removed", "com.android.vending");
        // The package is removed but its data is kept, so it should still be listed with installed
        // false.
        Device.uninstall("com.example.removed");

        // An installed package still reports its installer in REALISTIC mode, which sets it apart
        // from the removed one.
        assertEquals("com.android.vending", read("com.example.notes").installer);
        AppInfoModel removed = read("com.example.removed");
        assertFalse(removed.installed);
        assertNull(removed.installer);
    }
}
