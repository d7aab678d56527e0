/*
 * Supplies the wearables layout to the inherited dialog with one OK button.
 */
package net.zalnolix.paul.orthanc;

/**
 * Explains the wearables panel.
 */
public class WearablesDialogFragment extends CharacteristicsDialogFragment {

    @Override
    int layout() {
        return R.layout.dialog_wearables;
    }
}
