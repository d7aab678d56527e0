package net.zalnolix.paul.orthanc;

/**
 * Shows the current level in a MapView, or the no_map text outside the dungeon.
 */
public class ShowMapDialogFragment extends CharacteristicsDialogFragment {

    @Override
    int layout() {
        return Orthanc.portrait ? R.layout.dialog_map : R.layout.dialog_map_landscape;
    }
}
