package unnamed;

import java.nio.file.Path;

import javafx.scene.control.TableCell;

/** Renders a [Path] as its bare file name, with the full path as tooltip. */
public final class PathCell extends TableCell {
    protected void updatePath(Path path, boolean empty) {
        super.updateItem(path, empty);
        if (path == null || empty) {
            setText(null);
            setTooltip(null);
            return;
        }
        setText(path.getFileName().toString());
        setTooltip(Localizer2.createTooltip(path.toString()));
    }

    @Override
    public void updateItem(Object path, boolean z) {
        updatePath((Path) path, z);
    }
}
