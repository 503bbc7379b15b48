/*
 * Attribute id array passed to obtainStyledAttributes; positions here are the indices StateLayout
 * reads.
 */
package app.widgets.support;

// Used for State Layout
public final class StateLayoutAttrs {

    public static final int[] attributeIds = {
            2130968624,
            2130968625,
            2130969546,
            2130969547
    };
}
