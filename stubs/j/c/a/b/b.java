/*
 * Stand-in for the rate-this-app library (see a.java): a cancelled prompt counts as "later".
 */
package j.c.a.b;

import android.content.DialogInterface;

import unnamed.RateDialogButtonListener;

public final class b implements DialogInterface.OnCancelListener {
    private final a rta;

    public b(a rta) {
        this.rta = rta;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new RateDialogButtonListener(1, rta).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
