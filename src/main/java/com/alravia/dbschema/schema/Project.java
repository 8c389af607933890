package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.KeyedUnit;
import com.alravia.dbschema.diagram.model.NameMatch;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ArrowsNotation;
import unnamed.ConversionDictionary;
import unnamed.IconStyle;
import unnamed.Idef1xNotation;
import unnamed.InformationEngineeringNotation;
import unnamed.NotationSettings;
import unnamed.QueryFolder;
import unnamed.SpecialIconStyle;
import unnamed.TableInheritance;
import unnamed.TreeUnitHelper;
import unnamed.UnitNames;

/**
 * The design model: schemas of one database kind (the dbId), the diagram groups, and the
 * settings stored with the project file.
 */
public class Project extends KeyedUnit {

    public static final String LOGICAL_DESIGN = "LogicalDesign";

    /** The notations relation lines can be drawn in, one instance each; Barker is the default. */
    public static final SpecialIconStyle defaultNotation = new SpecialIconStyle();
    public static final InformationEngineeringNotation informationEngineeringNotation = new InformationEngineeringNotation();
    public static final ArrowsNotation ieWithArrowsNotation = ArrowsNotation.INSTANCE;
    public static final Idef1xNotation idef1xNotation = new Idef1xNotation();

    private String dbId;
    private ProjectType type = ProjectType.normal;
    private File file;
    private final Folder<Schema> schemas = new Folder<>("Schemas", "schema", this, Schema.class, false);
    private final Folder<DiagramGroup> diagramGroups = new Folder<>("Diagrams", "Diagrams", this, DiagramGroup.class, false);
    private String notationStrict;
    private IconStyle notation;
    private String leftOutOfImport = "";
    private String syncFilter;
    private String syncInitScript;
    private String ddlPreScript;
    private String ddlPostScript;
    private String migrationFolder;
    private String databaseVersion;
    private boolean codeTrusted = true;
    private boolean syncProject;
    private boolean freshImported;
    private Connector operativeConnector;
    private Schema inUseSchema;

    public Project(String name) {
        this(name, LOGICAL_DESIGN);
    }

    public Project(String name, String dbId) {
        super(name);
        this.dbId = dbId;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public ProjectType getType() {
        return type;
    }

    public void setType(ProjectType type) {
        this.type = type == null ? ProjectType.normal : type;
    }

    public boolean isLogical() {
        return LOGICAL_DESIGN.equals(dbId);
    }

    public boolean isLogicalDesign() {
        return isLogical();
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public TreeUnit getParent() {
        return null;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        // The "Server" folder of what the kind lists in its serverFolders (roles, extensions...), read on expanding.
        if (serverFolder == null) serverFolder = QueryFolder.serverFolder(this);
        return serverFolder.getChildren().isEmpty() ? List.of(schemas, diagramGroups) : List.of(schemas, diagramGroups, serverFolder);
    }

    private ServerFolder serverFolder;

    @Override
    public String ref() {
        return getName();
    }

    public Folder<Schema> getSchemas() {
        return schemas;
    }

    public Schema createSchema(String name) {
        return createSchema(name, null);
    }

    public Schema createSchema(String name, String catalogName) {
        Schema schema = new Schema(this, name, catalogName);
        schemas.add(schema);
        return schema;
    }

    /**
     * The schema by name; the name may be given as "catalog.schema".
     */
    public Schema getSchema(String nameWithCatalog) {
        if (nameWithCatalog == null) return null;
        for (Schema s : schemas) {
            if (!s.isMarkedForDeletion() && nameWithCatalog.equals(s.getNameWithCatalog())) return s;
        }
        for (Schema s : schemas) {
            if (!s.isMarkedForDeletion() && nameWithCatalog.equalsIgnoreCase(s.getNameWithCatalog())) return s;
        }
        int dot = nameWithCatalog.indexOf('.');
        if (dot > 0) {
            return getSchema(nameWithCatalog.substring(0, dot), nameWithCatalog.substring(dot + 1));
        }
        return schemas.getExisting(nameWithCatalog);
    }

    /**
     * The schema of the given catalog and name; a null catalog matches any.
     */
    public Schema getSchema(String catalogName, String name) {
        for (Schema s : schemas) {
            if (s.isMarkedForDeletion() || !s.getName().equalsIgnoreCase(name)) continue;
            if (catalogName == null || catalogName.equalsIgnoreCase(s.getCatalogName())) return s;
        }
        return null;
    }

    /**
     * The schema that the database metadata names by this catalog and schema; a null side matches
     * any.
     */
    public Schema getSchemaUsingMetaDataCatalogAndSchemaName(String catalog, String schemaName) {
        for (Schema s : schemas) {
            if (s.isMarkedForDeletion()) continue;
            boolean catalogMatches = catalog == null || catalog.equalsIgnoreCase(s.getMDCatalog());
            boolean schemaMatches = schemaName == null || schemaName.equalsIgnoreCase(s.getMDSchema());
            if (catalogMatches && schemaMatches) return s;
        }
        return null;
    }

    public NameMatch findSchema(String name) {
        NameMatch byName = UnitNames.findUnit(schemas, name);
        if (byName instanceof NameMatch.Missing) {
            Schema s = getSchema(name);
            return s == null ? byName : new NameMatch.Found(s);
        }
        return byName;
    }

    public Schema requireSchema(String name) {
        Schema schema = getSchema(name);
        if (schema == null) {
            throw new IllegalArgumentException("Schema '" + name + "' not found in project " + getName());
        }
        return schema;
    }

    /**
     * Whether two schemas of different catalogs share a name, so names need the catalog to tell
     * them apart.
     */
    public boolean hasSchemesWithSameName() {
        Set<String> names = new HashSet<>();
        for (Schema s : schemas) {
            if (!names.add(s.getName().toLowerCase())) return true;
        }
        return false;
    }

    public List<AbstractTable> getEntities() {
        List<AbstractTable> result = new ArrayList<>();
        for (Schema s : schemas) result.addAll(s.getEntities());
        return result;
    }

    public int getEntityCount() {
        return getEntities().size();
    }

    public boolean hasEntities() {
        return getEntityCount() > 0;
    }

    public Folder<DiagramGroup> getDiagramGroups() {
        return diagramGroups;
    }

    /**
     * Every diagram of every group, depth first.
     */
    public List<Diagram> getDiagrams() {
        List<Diagram> result = new ArrayList<>();
        for (DiagramGroup group : diagramGroups) {
            for (TreeUnit unit : group.collectDiagrams(new ArrayList<>())) {
                result.add((Diagram) unit);
            }
        }
        return result;
    }

    public DiagramGroup createDiagramGroup(String name) {
        DiagramGroup group = new DiagramGroup(this, null, diagramGroups.proposeName(name));
        diagramGroups.add(group);
        return group;
    }

    /** The first diagram group, which is created when there is none. */
    public DiagramGroup getDefaultDiagramGroup() {
        return diagramGroups.isEmpty() ? createDiagramGroup("Diagrams") : diagramGroups.get(0);
    }

    /**
     * A new diagram in the first diagram group, which is created when there is none.
     */
    public Diagram createDiagram(String name) {
        return getDefaultDiagramGroup().createDiagram(name);
    }

    public String getNotationStrict() {
        return notationStrict;
    }

    public void setNotationStrict(String notationStrict) {
        this.notationStrict = notationStrict;
    }

    /** The notation of this project: the one set for the session, else the settings' notation for its kind of database. */
    public IconStyle getNotation() {
        return notation != null ? notation : notation(TreeUnitHelper.isMongoDb(this));
    }

    public void setNotation(IconStyle notation) {
        this.notation = notation;
    }

    /** The notation the settings choose for MongoDB projects, or for the others. */
    public static IconStyle notation(boolean mongo) {
        return NotationSettings.Companion.getNotation(mongo);
    }

    public static void setDefaultNotation(boolean mongo, IconStyle style) {
        NotationSettings.Companion.setNotation(mongo, style);
    }

    /** Whether notations are drawn strictly; null when it was never set. */
    public static Boolean strictNotation() {
        return NotationSettings.Companion.getNotationStrict();
    }

    public static void setStrictNotation(boolean strict) {
        NotationSettings.Companion.setNotationStrict(strict);
    }

    public boolean isNotationStrict() {
        return Boolean.parseBoolean(notationStrict);
    }

    public String getLeftOutOfImport() {
        return leftOutOfImport;
    }

    public void setLeftOutOfImport(String leftOutOfImport) {
        this.leftOutOfImport = leftOutOfImport == null ? "" : leftOutOfImport;
    }

    public String getSyncFilter() {
        return syncFilter;
    }

    public void setSyncFilter(String syncFilter) {
        this.syncFilter = syncFilter;
    }

    public String getSyncInitScript() {
        return syncInitScript;
    }

    public void setSyncInitScript(String syncInitScript) {
        this.syncInitScript = syncInitScript;
    }

    public String getDdlPreScript() {
        return ddlPreScript;
    }

    public void setDdlPreScript(String ddlPreScript) {
        this.ddlPreScript = ddlPreScript;
    }

    public String getDdlPostScript() {
        return ddlPostScript;
    }

    public void setDdlPostScript(String ddlPostScript) {
        this.ddlPostScript = ddlPostScript;
    }

    /**
     * Puts the project's DDL pre-script before the script text and its post-script after it.
     */
    public void injectDDLPrePostScripts(StringBuilder script) {
        if (ddlPreScript != null && !ddlPreScript.isBlank()) {
            script.insert(0, ddlPreScript.strip() + "\n\n");
        }
        if (ddlPostScript != null && !ddlPostScript.isBlank()) {
            script.append("\n\n").append(ddlPostScript.strip()).append('\n');
        }
    }

    public String getMigrationFolder() {
        return migrationFolder;
    }

    public void setMigrationFolder(String migrationFolder) {
        this.migrationFolder = migrationFolder;
    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    /**
     * Whether the scripts stored in the project (sync filter, init script) may run.
     */
    public boolean isCodeTrusted() {
        return codeTrusted;
    }

    public void setCodeTrusted(boolean codeTrusted) {
        this.codeTrusted = codeTrusted;
    }

    public boolean getSyncProject() {
        return syncProject;
    }

    public void setSyncProject(boolean syncProject) {
        this.syncProject = syncProject;
    }

    public boolean isFreshImported() {
        return freshImported;
    }

    public void setFreshImported(boolean freshImported) {
        this.freshImported = freshImported;
    }

    public Connector getOperativeConnector() {
        return operativeConnector;
    }

    public void setOperativeConnector(Connector operativeConnector) {
        this.operativeConnector = operativeConnector;
    }

    public Schema getInUseSchema() {
        return inUseSchema;
    }

    public void setInUseSchema(Schema inUseSchema) {
        this.inUseSchema = inUseSchema;
    }

    public String getTitle() {
        return getName();
    }

    @Override
    public String getSymbolicName() {
        return "Project";
    }

    /** Converts the project in place to the database kind dbId, by the Conversion Dictionary of its own kind. */
    public Project convert(String dbId) {
        return convert(dbId, null);
    }

    /** As {@link #convert(String)}; sub-tables become plain tables by the given inheritance scheme. */
    public Project convert(String dbId, TableInheritance inheritance) {
        return ConversionDictionary.forDatabase(getDbId()).convert(this, dbId, inheritance);
    }

    /**
     * Drops what was marked for deletion, all the way down.
     */
    @Override
    public void refresh() {
        schemas.refresh();
        diagramGroups.refresh();
    }
}
