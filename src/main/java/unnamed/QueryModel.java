package unnamed;

import com.alravia.dbschema.diagram.model.Depict;
import com.alravia.dbschema.diagram.model.Drawing;
import com.alravia.dbschema.diagram.model.TreeUnit;
import com.alravia.dbschema.schema.Diagram;

/**
 * A query built visually on a diagram: its own drawing of the joined tables, one of them the root
 * of the join tree, rendered as SQL (or as a MongoDB projection for document databases).
 */
public class QueryModel extends Drawing implements DiagramUnit {

    private final Diagram diagram;
    private final DataSource dataSource;
    private Depict root;
    private boolean confirmed;
    private boolean groupBy;
    private boolean isDefault;

    public QueryModel(Diagram diagram, String name, DataSource dataSource) {
        super(name, false);
        this.diagram = diagram;
        this.dataSource = dataSource;
    }

    @Override
    public Diagram getDiagram() {
        return diagram;
    }

    /** The dashboard data source the query feeds; null for a query of the diagram. */
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * The depict of the main table, the root of the join tree: the one set, while it is shown,
     * else the first shown depict; null for an empty query.
     */
    public Depict getRoot() {
        if (root != null && getDepicts().contains(root) && !root.isMarkedForDeletion()) return root;
        for (Depict d : getDepicts()) {
            if (!d.isMarkedForDeletion()) return d;
        }
        return null;
    }

    public void setRoot(Depict root) {
        this.root = root;
    }

    public Depict depict() {
        return getRoot();
    }

    public Depict getRootDepict() {
        return getRoot();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isGroupBy() {
        return groupBy;
    }

    public void setGroupBy(boolean groupBy) {
        this.groupBy = groupBy;
    }

    /** Whether this is the query a dashboard data source made for itself. */
    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /** The text of the query, built from the drawing each time it is read. */
    public TextSource getTextSource() {
        return isJson() ? new MongoProjection(this, diagram.getProject().getDbId()) : new SqlQueryBuilder(this);
    }

    public String getSqlQuery() {
        return getTextSource().getText();
    }

    @Override
    public TreeUnit getParent() {
        return diagram;
    }

    @Override
    public String getSymbolicName() {
        return "Query";
    }
}
