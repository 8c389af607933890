/*
 * Models one diagram: the drawing of depicted entities it inherits, plus its own scripts folder
 * and lists of queries, browsers, dashboards and kept elements, tied to a project and a diagram
 * group. The group serves as tree parent, and the children are assembled on each call from
 * scripts, dashboards, queries and browsers. cloneDiagram copies another diagram's depicts, groups
 * and display settings into this one. attachManyToManyGeneratedTables adds link tables by scanning
 * every schema of the project against what is already shown.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.Depict;
import com.alravia.dbschema.diagram.model.Drawing;
import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.Group;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.List;

import unnamed.Browse;
import unnamed.Dashboard;
import unnamed.KeptElement;
import unnamed.QueryModel;

/**
 * A diagram of the project, inside a diagram group: the depicted tables with its scripts, queries,
 * data browsers and dashboards.
 */
public class Diagram extends Drawing {

    private final Project project;
    private DiagramGroup parentDiagramGroup;
    private boolean confirmed;
    /**
     * Scripts sit in a named folder owned by this diagram, which createScript asks to propose
     * names.
     */
    private final Folder<Script> scripts = new Folder<>("Scripts", "Script", this, Script.class, false);
    private final List<QueryModel> queries = new ArrayList<>();
    private final List<Browse> browses = new ArrayList<>();
    private final List<Dashboard> dashboards = new ArrayList<>();
    private final List<KeptElement> keptElements = new ArrayList<>();

    public Diagram(Project project, DiagramGroup parentDiagramGroup, String name) {
        super(name, false);
        this.project = project;
        this.parentDiagramGroup = parentDiagramGroup;
    }

    public Project getProject() {
        return project;
    }

    public DiagramGroup getParentDiagramGroup() {
        return parentDiagramGroup;
    }

    public void setParentDiagramGroup(DiagramGroup parentDiagramGroup) {
        this.parentDiagramGroup = parentDiagramGroup;
    }

    @Override
    public TreeUnit getParent() {
        return parentDiagramGroup;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        // Builds a fresh list on each call, in the order scripts, dashboards, queries, browsers;
        // kept elements are not children, and edits to the returned list do not reach the diagram.
        List<TreeUnit> children = new ArrayList<>(scripts);
        children.addAll(dashboards);
        children.addAll(queries);
        children.addAll(browses);
        return children;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * The depicts of the tables, views and other entities, without the flowchart shapes.
     */
    public List<Depict> getDiagramDepicts() {
        return tableDepicts();
    }

    public List<Entity> getEntities() {
        List<Entity> result = new ArrayList<>();
        for (Depict d : getDepicts()) result.add(d.getEntity());
        return result;
    }

    public Folder<Script> getScripts() {
        return scripts;
    }

    public Script createScript(String name) {
        Script script = new Script(this, scripts.proposeName(name));
        scripts.add(script);
        return script;
    }

    public List<QueryModel> getQueries() {
        return queries;
    }

    public List<Browse> getBrowses() {
        return browses;
    }

    public List<Dashboard> getDashboards() {
        return dashboards;
    }

    /**
     * Elements read from the project file that this version does not model; written back as read.
     */
    public List<KeptElement> getKeptElements() {
        return keptElements;
    }

    /**
     * Copies the depicts (shifted by dx, dy), their colors and hidden columns, and the groups of
     * another diagram.
     */
    public void cloneDiagram(Diagram source, int dx, int dy, boolean withGroups) {
        for (Depict d : source.getDepicts()) {
            // Each entity is attached again at the source position shifted; a depict at (100, 40)
            // with dx 20 and dy -10 lands at (120, 30).
            Depict copy = attach(d.getEntity(), d.getPosition().x + dx, d.getPosition().y + dy);
            copy.setColor(d.getColor());
            // Hidden and expanded columns are added to whatever the new depict already holds
            // rather than replacing it.
            copy.getHiddenAttributes().addAll(d.getHiddenAttributes());
            copy.getExpandedAttributes().addAll(d.getExpandedAttributes());
        }
        if (withGroups) {
            for (Group g : source.getGroups()) {
                Group copy = createGroup(g.getName());
                copy.setColor(g.getColor());
                for (Depict d : g.getDepicts()) {
                    // Groups are rebuilt from this diagram's own depicts, looked up by entity, so
                    // a member whose entity has no depict here is left out of the copied group.
                    Depict mine = getDepictFor(d.getEntity());
                    if (mine != null) copy.attachDepict(mine);
                }
            }
        }
        // Display settings are copied even when groups are not.
        setLineTextType(source.getLineTextType());
        setShowSchemaName(source.isShowSchemaName());
        setShowDataType(source.isShowDataType());
        setBackgroundColor(source.getBackgroundColor());
    }

    /**
     * Shows the tables that stand for many-to-many relations between tables of this diagram:
     * tables not shown yet whose foreign keys all point at shown tables, one of them many-to-many.
     */
    public void attachManyToManyGeneratedTables() {
        for (Schema schema : project.getSchemas()) {
            for (Table table : schema.getTables()) {
                // Tables already shown, or with fewer than two foreign keys, cannot link two shown
                // tables and are skipped.
                if (containsDepictForEntity(table) || table.getForeignKeys().size() < 2) continue;
                boolean allShown = true;
                boolean manyToMany = false;
                double x = 0;
                double y = 0;
                for (ForeignKey fk : table.getForeignKeys()) {
                    // A single foreign key pointing at an unshown table disqualifies the whole
                    // table; the break also stops summing positions.
                    Depict target = getDepictFor(fk.getTargetEntity());
                    if (target == null) {
                        allShown = false;
                        break;
                    }
                    // One many-to-many key is enough; the others may be of any relation type.
                    manyToMany |= fk.getRelationType() == RelationType.ManyToMany;
                    x += target.getPosition().x;
                    y += target.getPosition().y;
                }
                if (allShown && manyToMany) {
                    int n = table.getForeignKeys().size();
                    // The new depict goes at the mean of the target positions: keys to depicts at
                    // (0,0) and (200,100) put it at (100,50). Two keys to the same target count
                    // that position twice.
                    attach(table, x / n, y / n);
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Scripts are refreshed after the inherited drawing refresh.
        scripts.refresh();
    }

    @Override
    public String getSymbolicName() {
        return "Diagram";
    }
}
