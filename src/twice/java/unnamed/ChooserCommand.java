/*
 * Closed set of chooser commands that only the ten listed types implement.
 */
package unnamed;

public sealed interface ChooserCommand permits RevealDirectory, ConfirmFile, ChooseFolder, PickFilter, OpenShortcut, TypePath, FocusRow, ProbeChooser, ReadChooser, CancelChooser {
}
