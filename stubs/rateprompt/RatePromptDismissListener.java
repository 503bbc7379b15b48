/*
 * Stand-in for the rate-this-app library (see RatePrompt.java): a dismissed prompt is forgotten.
 */
package rateprompt;

import android.content.DialogInterface;

public final class RatePromptDismissListener implements DialogInterface.OnDismissListener {
    private final RatePrompt rta;

    public RatePromptDismissListener(RatePrompt rta) {
        this.rta = rta;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        rta.dialog = null;
    }
}
