/*
 * Stand-in for the rate-this-app library (see RatePrompt.java): the prompt's buttons.
 * 0 rates now (the store page) and opts out, 1 asks later, 2 opts out.
 */
package rateprompt;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;

public final class RateDialogButtonListener implements DialogInterface.OnClickListener {
    private final int which;
    private final RatePrompt rta;

    public RateDialogButtonListener(int which, RatePrompt rta) {
        this.which = which;
        this.rta = rta;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (which == 0) {
            String id = rta.context.getPackageName();
            try {
                rta.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                rta.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        }
        if (which == 1) {
            rta.askedLater = new Date();
            rta.starts = 0;
        } else {
            rta.optedOut = true;
        }
        rta.save();
    }
}
