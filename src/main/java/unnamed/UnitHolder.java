/*
 * Dockable unit holder that can be disposed, attached to a scene, refreshed and committed while
 * tracking dirtiness; getUnit defaults to the abstract unit cast to TreeUnit.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.scene.Scene;

public interface UnitHolder extends Dockable2, WorkspaceUnitOwner {
    void dispose();
    AbstractUnit getAbstractUnit();

    boolean attachTo(Scene scene);

    void refresh2();
    boolean isDirty();
    void commitChanges();

    @Override
    default TreeUnit getUnit() {
        return (TreeUnit)this.getAbstractUnit();
    }
}
