/*
 * Plain unit tests of PackageListFilters.filterPackages, run against three models that differ in
 * movability, installer, owner, battery optimization and runnability. Each assertion passes one
 * bit mask and compares the surviving models in their order. model fills the AppInfoModel
 * constructor, with the fields that the tests do not vary fixed.
 */
package app.zalteria.appmanager.util;

import static org.junit.Assert.assertEquals;

import app.model.AppInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PackageListFiltersTest {
    /**
     * The installers are the Play Store package, an F-Droid package and none at all. The owner is
     * 2048 for two of the models and 0 for the sideloaded one.
     */
    private static final AppInfoModel STORE_APP = model("store", true, false, "com.android.vending", 2048, false, true);
    private static final AppInfoModel SIDELOADED = model("sideloaded", false, false, "org.fdroid.fdroid", 0, true, false);
    private static final AppInfoModel ON_SD_CARD = model("sdcard", true, true, null, 2048, true, true);
    private static final List<AppInfoModel> ALL = Arrays.asList(STORE_APP, SIDELOADED, ON_SD_CARD);

    private static AppInfoModel model(String name, boolean movable, boolean moved, String installer, int owner,
                                      boolean ignoringOptBat, boolean runnable) {
        return new AppInfoModel(true, false, name, name, null, true, movable, moved, ignoringOptBat, 0, installer, owner,
                runnable, 0);
    }

    private static List<AppInfoModel> filter(int flags) {
        // ALL is fixed-size, so it is copied into a new list. A filter that removes elements would
        // otherwise throw UnsupportedOperationException and change the shared constant.
        return PackageListFilters.filterPackages(new ArrayList<>(ALL), flags);
    }

    @Test
    public void statusAndInstallerBitsEachChooseFromTheWholeList() {
        assertEquals(ALL, filter(0));
        // Flag 16 alone keeps SIDELOADED, the only one that is not movable. Adding 32 keeps the
        // two movable models instead.
        assertEquals(Arrays.asList(SIDELOADED), filter(16));
        assertEquals(Arrays.asList(STORE_APP, ON_SD_CARD), filter(16 | 32));
        assertEquals(Arrays.asList(ON_SD_CARD), filter(64));
        assertEquals(Arrays.asList(STORE_APP), filter(128));
        assertEquals(Arrays.asList(SIDELOADED), filter(256));
        assertEquals(Arrays.asList(ON_SD_CARD), filter(512));
    }

    @Test
    public void ownerBatteryAndLauncherBitsNarrowTheResult() {
        // Flag 2048 keeps the two models with owner 2048, and adding 1024 leaves none. 32768 then
        // keeps STORE_APP, the one that does not ignore battery optimization, while 65536 with
        // 131072 keeps ON_SD_CARD.
        assertEquals(Arrays.asList(STORE_APP, ON_SD_CARD), filter(2048));
        assertEquals(Arrays.asList(), filter(1024 | 2048));
        assertEquals(Arrays.asList(STORE_APP), filter(2048 | 32768));
        assertEquals(Arrays.asList(ON_SD_CARD), filter(2048 | 65536 | 131072));
        // SIDELOADED is the only model with runnable false.
        assertEquals(Arrays.asList(SIDELOADED), filter(262144));
        // 128 alone keeps STORE_APP and 512 alone keeps ON_SD_CARD, yet the two together keep
        // neither.
        assertEquals(Arrays.asList(), filter(512 | 128));
    }
}
