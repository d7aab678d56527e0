/*
 * Supplies the spells layout to the inherited one-button dialog.
 */
package net.zalnolix.paul.orthanc;

/**
 * Explains the spells panel.
 */
public class SpellsDialogFragment extends CharacteristicsDialogFragment {

    @Override
    int layout() {
        return R.layout.dialog_spells;
    }
}
