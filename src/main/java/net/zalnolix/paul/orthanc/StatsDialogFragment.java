/*
 * Supplies the stats layout to the inherited one-button dialog.
 */
package net.zalnolix.paul.orthanc;

/**
 * Explains the stats panel.
 */
public class StatsDialogFragment extends CharacteristicsDialogFragment {

    @Override
    int layout() {
        return R.layout.dialog_stats;
    }
}
