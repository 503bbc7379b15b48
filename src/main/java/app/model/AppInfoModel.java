/*
 * A mutable record of one package, whose constructor lets a mask of bits replace any argument with
 * a fixed default. A set bit gives false for a boolean, 0 for an int, an empty string for
 * packageName and displayName, and null for sourceDir and installer.
 */
package app.model;

/**
 * One package as the repository reads it from the system.
 */
public final class AppInfoModel {
    public boolean installed;
    public boolean systemPackage;
    public String packageName;
    public String displayName;
    public String sourceDir;
    public boolean enabled;
    public boolean movable;
    public boolean moved;
    public boolean ignoringOptBat;
    public int flags;
    public String installer;
    /**
     * In PackagesRepositoryTest, the owner comes from the package name, and a user package gets 0.
     */
    public int owner;
    public boolean runnable;

    /**
     * Bit i of defaultsMask set means argument i was omitted and takes its default.
     */
    public AppInfoModel(boolean installed, boolean systemPackage, String packageName, String displayName, String sourceDir,
                        boolean enabled, boolean movable, boolean moved, boolean ignoringOptBat, int flags, String installer,
                        int owner, boolean runnable, int defaultsMask) {
        // For example, a defaultsMask of 1028 (4 | 1024) gives an empty packageName and a null
        // installer and keeps every other argument. A mask of 0 keeps all arguments, and bits
        // above 4096 have no effect.
        this.installed = (defaultsMask & 1) == 0 && installed;
        this.systemPackage = (defaultsMask & 2) == 0 && systemPackage;
        this.packageName = (defaultsMask & 4) != 0 ? "" : packageName;
        this.displayName = (defaultsMask & 8) != 0 ? "" : displayName;
        this.sourceDir = (defaultsMask & 16) != 0 ? null : sourceDir;
        this.enabled = (defaultsMask & 32) == 0 && enabled;
        this.movable = (defaultsMask & 64) == 0 && movable;
        this.moved = (defaultsMask & 128) == 0 && moved;
        this.ignoringOptBat = (defaultsMask & 256) == 0 && ignoringOptBat;
        this.flags = (defaultsMask & 512) != 0 ? 0 : flags;
        this.installer = (defaultsMask & 1024) != 0 ? null : installer;
        this.owner = (defaultsMask & 2048) != 0 ? 0 : owner;
        this.runnable = (defaultsMask & 4096) == 0 && runnable;
    }
}
