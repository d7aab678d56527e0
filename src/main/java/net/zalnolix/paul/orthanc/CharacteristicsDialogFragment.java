package net.zalnolix.paul.orthanc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Explains the characteristics panel. The other panel dialogs extend it with their own layout.
 */
public class CharacteristicsDialogFragment extends DialogFragment {

    int layout() {
        return R.layout.dialog_characteristics;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.PLATODialog);
        dialogBuilder.setView(layout())
                .setPositiveButton(Orthanc.resources.getString(R.string.dialog_ok),
                        (dialog, which) -> {
                            // do nothing
                        }
                );
        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        // The button exists only once the dialog is shown, so it is tinted here.
        super.onStart();
        ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Orthanc.ORANGE);
    }
}
