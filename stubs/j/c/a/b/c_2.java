/*
 * Stand-in for the rate-this-app library (see a.java): a dismissed prompt is forgotten.
 */
package j.c.a.b;

import android.content.DialogInterface;

public final class c_2 implements DialogInterface.OnDismissListener {
    private final a rta;

    public c_2(a rta) {
        this.rta = rta;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        rta.f = null;
    }
}
