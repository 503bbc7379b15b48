/*
 * An immutable row of the detailed list, holding the simple row's values plus an installer and an
 * owner code, all set once by the constructor.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the detailed list: the simple row's values, the installer's name and the owner.
 */
public final class AppInfoExtended {
    public final boolean installed;
    public final boolean systemPackage;
    public final String packageName;
    public final String displayName;
    public final boolean enabled;
    public final boolean movable;
    public final boolean moved;
    public final boolean ignoringOptBat;
    /**
     * The installer may be null; PackagesRepositoryTest reads null for a package that has none
     * set.
     */
    public final String installer;
    /**
     * An owner code as an int; PackagesRepositoryTest shows which values the repository gives for
     * which package names.
     */
    public final int owner;
    public final Drawable icon;

    /**
     * The arguments come in the same order as the fields, and the icon comes last.
     */
    public AppInfoExtended(boolean installed, boolean systemPackage, String packageName, String displayName, boolean enabled,
                           boolean movable, boolean moved, boolean ignoringOptBat, String installer, int owner, Drawable icon) {
        this.installed = installed;
        this.systemPackage = systemPackage;
        this.packageName = packageName;
        this.displayName = displayName;
        this.enabled = enabled;
        this.movable = movable;
        this.moved = moved;
        this.ignoringOptBat = ignoringOptBat;
        this.installer = installer;
        this.owner = owner;
        this.icon = icon;
    }
}
