/*
 * Four immutable counts for the statistics screen, set once by the constructor.
 */
package app.model;

/**
 * The counts that the statistics screen shows.
 */
public final class PackagesStats {
    public final int countSystem;
    public final int countUser;
    public final int countDisabled;
    public final int countUninstalled;

    public PackagesStats(int countSystem, int countUser, int countDisabled, int countUninstalled) {
        this.countSystem = countSystem;
        this.countUser = countUser;
        this.countDisabled = countDisabled;
        this.countUninstalled = countUninstalled;
    }
}
