/*
 * Stand-in for the rate-this-app library (see RatePrompt.java): a cancelled prompt counts as "later".
 */
package rateprompt;

import android.content.DialogInterface;

public final class RatePromptCancelListener implements DialogInterface.OnCancelListener {
    private final RatePrompt rta;

    public RatePromptCancelListener(RatePrompt rta) {
        this.rta = rta;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new RateDialogButtonListener(1, rta).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
