package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit

/** The change recorder of units: [TreeUnitHelper]. */
typealias UnitChanges = TreeUnitHelper

/** The kind of a data source, read from its code text. */
typealias SourceType = SourceKind
typealias SourceMode = SourceKind
typealias EditorMode = SourceKind

/** A data source of a dashboard. */
typealias BiDataSource = DataSource

class DataSource(val dashboard: Dashboard, val parentSource: DataSource?, displayName: String, sourceType: String, position: Int = 1000) : AbstractUnit(displayName) {
    companion object

    val childFolder = Folder("Data Sources", "Data Source", this, DataSource::class.java, false)
    val extras = ListPairImpl()

    /**
     * Writes go through UnitChanges.update, which records the change on this unit.
     */
    var kind: String = sourceType
        set(value) {
            field = UnitChanges.update(this, field, value)
        }

    var position: Int = position
        set(value) {
            field = UnitChanges.update(this, field, value)
        }

    /**
     * The name the source is shown under and addressed by; it is the name of the unit.
     */
    var displayName: String
        get() = name
        set(value) {
            name = UnitChanges.update(this, name, value)
        }


    /**
     * The query model of this source, once [createQuery] has made one.
     */
    var query: QueryModel? = null
        private set(value) {
            field = UnitChanges.update(this, field, value)
        }

    /** The SQL taken from the [query] by [prepareSql], held until [applyPendingSql]. */
    var pendingSql: String? = null
        private set

    /**
     * Creates the [query] of this source; fails if the source already holds one.
     */
    fun createQuery(textSource: String): QueryModel {
        // A second query is refused rather than replacing the first one.
        check(query == null) { "data source '$displayName' of dashboard '${dashboard.chartKind}' already holds a query" }
        val query = QueryModel(dashboard.getDiagram(), textSource, this)
        // A query made here is always flagged as the default one.
        query.default = true
        this.query = query
        return query
    }

    /**
     * Takes the SQL of the [query] into [pendingSql], unless it already holds some. Only a Query Builder source may
     * do this.
     */
    fun prepareSql() {
        check(sourceType == SourceType.BUILDER) {
            "data source '$displayName' of dashboard '${dashboard.chartKind}' is of the kind ${sourceType.label}, " +
                    "and only a Query Builder source holds a SQL back"
        }
        // Holding SQL already, a second call keeps it, so edits made to the pending SQL are not
        // overwritten.
        if (pendingSql == null) {
            // With no query, or no text, the pending SQL becomes the empty string rather than
            // null, so a later apply still runs its comparison.
            pendingSql = query?.textSource?.text.orEmpty()
        }
    }

    /** Clears [pendingSql] and reports whether it differs from the SQL of the [query], marking the source changed if so. */
    fun applyPendingSql(): Boolean {
        // Without pending SQL nothing changes and no change is recorded.
        val sql = pendingSql ?: return false
        pendingSql = null
        // A missing query compares as the empty string, so pending "" against no query reports no
        // change.
        if ((query?.textSource?.text ?: "") == sql) return false
        // Only the touch marks the unit changed, since the query itself is left unchanged here.
        UnitChanges.markChanged(this)
        return true
    }

    /**
     * The kind of this source, read from [kind].
     */
    val sourceType: SourceType
        get() = DirectiveParser.parseDirective(kind)

    override fun getSymbolicName() =
        "Data Source"

    override fun getIcon(): IconFactory2 {
        return when (sourceType) {
            SourceType.BUILDER -> {
                FontIcons.bootstrapIcon("builder", IconRegistry.PLACEHOLDER)
            }

            SourceType.SQL, SourceType.SQL_ON_CONNECTION -> {
                IconRegistry.sql()
            }

            else -> {
                IconRegistry.table()
            }
        }
    }

    override fun refresh() {
        if (isMarkedForDeletion) {
            childFolder.markForDeletion()
            query?.markForDeletion()
        }
        childFolder.refresh()
        query?.refresh()
    }

    override fun getChildren(): List<TreeUnit> = childFolder

    /**
     * A top-level source hangs under the dashboard, a nested one under its parent source.
     */
    override fun getParent(): TreeUnit = parentSource ?: dashboard
}
