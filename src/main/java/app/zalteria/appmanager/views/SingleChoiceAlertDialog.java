/*
 * Dialog fragment that shows a titled single-choice list built from its arguments, reports the
 * tapped index to an optional listener and then dismisses itself.
 */
package app.zalteria.appmanager.views;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class SingleChoiceAlertDialog extends DialogFragment {

    /**
     * Set by the caller after creating the fragment; a recreated fragment has none until it is set
     * again.
     */
    public ChoiceListener choiceListener;

    public interface ChoiceListener {
        void onChoiceSelected(int i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        if (getActivity() == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        // requireArguments throws if no arguments were set; a missing selected key reads as 0,
        // which checks the first item.
        Bundle args = requireArguments();
        String title = args.getString("title");
        String[] values = args.getStringArray("values");
        int selected = args.getInt("selected");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Each tap notifies the listener, if any, with the item's index and then dismisses the
        // dialog, so no confirm buttons are added.
        builder.setSingleChoiceItems(values, selected, (dialog, which) -> {
            if (choiceListener != null) {
                choiceListener.onChoiceSelected(which);
            }
            Dialog dialog2 = this.getDialog();
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        });
        builder.setTitle(title);
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
