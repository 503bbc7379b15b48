/*
 * Stand-in for the rate-this-app library (see j/c/a/b/a.java): the prompt's buttons.
 * 0 rates now (the store page) and opts out, 1 asks later, 2 opts out.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;

import j.c.a.b.a;

public final class RateDialogButtonListener implements DialogInterface.OnClickListener {
    private final int which;
    private final a rta;

    public RateDialogButtonListener(int which, a rta) {
        this.which = which;
        this.rta = rta;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (which == 0) {
            String id = rta.g.getPackageName();
            try {
                rta.g.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                rta.g.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        }
        if (which == 1) {
            rta.d = new Date();
            rta.b = 0;
        } else {
            rta.c = true;
        }
        rta.save();
    }
}
