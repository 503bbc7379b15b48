/*
 * Listens for a BottomSheetDialog being shown, then registers a callback on the dialog's
 * bottom-sheet behavior so the dialog is dismissed once the sheet reaches the hidden state.
 */
package app.zalteria.appmanager.ui.listpackages;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ShowListener implements DialogInterface.OnShowListener {
    /**
     * The dialog whose behavior gets the callback and which the callback dismisses.
     */
    public final BottomSheetDialog dialog;

    public ShowListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Uses the behavior of the same dialog passed to the constructor, not the DialogInterface
        // argument.
        BottomSheetBehavior<FrameLayout> behavior = this.dialog.getBehavior();
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            // Drag progress is ignored; only state changes matter.
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Close the dialog once the sheet has been hidden
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ShowListener.this.dialog.dismiss();
                }
            }
        };
        // Registered each time onShow runs for this dialog.
        behavior.addBottomSheetCallback(callback);
    }
}
