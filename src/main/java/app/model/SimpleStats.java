package app.model;

/**
 * One legend row of the statistics: its title, its count and its colour.
 */
public final class SimpleStats {
    public final String title;
    /**
     * value is not final, so a row's count can change after it is made.
     */
    public int value;
    public final int color;

    public SimpleStats(String title, int value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }
}
