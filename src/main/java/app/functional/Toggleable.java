package app.functional;

/**
 * A screen that may keep a back press for itself.
 */
public interface Toggleable {
    /**
     * True when the screen lets back go on.
     */
    boolean isReady();
}
