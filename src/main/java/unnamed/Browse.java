package unnamed;

import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.KeyedUnit;
import com.alravia.dbschema.diagram.model.TreeUnit;
import com.alravia.dbschema.schema.Diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * A data browser saved with a diagram: the tables it opens, each with its child tables, and
 * whether edits of the data ask for a confirmation.
 */
public class Browse extends KeyedUnit implements DiagramUnit {

    private final Diagram diagram;
    private final List<BrowseModel> tables = new ArrayList<>();
    private boolean confirmUpdates = true;
    private boolean confirmed;

    public Browse(Diagram diagram, String name) {
        super(name);
        this.diagram = diagram;
    }

    @Override
    public Diagram getDiagram() {
        return diagram;
    }

    public List<BrowseModel> getTables() {
        return tables;
    }

    /** Opens the entity as a new top table of the browser. */
    public BrowseModel addEntity(Entity entity) {
        BrowseModel model = new BrowseModel(entity);
        tables.add(model);
        touch();
        return model;
    }

    public boolean isConfirmUpdates() {
        return confirmUpdates;
    }

    public void setConfirmUpdates(boolean confirmUpdates) {
        this.confirmUpdates = confirmUpdates;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public TreeUnit getParent() {
        return diagram;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return tables;
    }

    @Override
    public String getSymbolicName() {
        return "Browse";
    }
}
