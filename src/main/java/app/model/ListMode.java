package app.model;

/**
 * How the package list shows its rows.
 */
public enum ListMode {
    /**
     * ListPackagesFragment uses the ordinal as the index into view_modes, so order matters.
     */
    SIMPLE_LIST,
    DETAILED_LIST
}
