/*
 * An immutable row of the simple list: state flags, names and an icon, set once by the
 * constructor.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the simple list.
 */
public final class AppInfoUI {
    public final boolean installed;
    public final boolean systemPackage;
    public final String packageName;
    public final String displayName;
    public final boolean enabled;
    public final boolean movable;
    public final boolean moved;
    public final boolean ignoringOptBat;
    /**
     * The icon is the only field that is not a flag or a name, and it is kept exactly as passed.
     */
    public final Drawable icon;

    public AppInfoUI(boolean installed, boolean systemPackage, String packageName, String displayName, boolean enabled,
                     boolean movable, boolean moved, boolean ignoringOptBat, Drawable icon) {
        this.installed = installed;
        this.systemPackage = systemPackage;
        this.packageName = packageName;
        this.displayName = displayName;
        this.enabled = enabled;
        this.movable = movable;
        this.moved = moved;
        this.ignoringOptBat = ignoringOptBat;
        this.icon = icon;
    }
}
