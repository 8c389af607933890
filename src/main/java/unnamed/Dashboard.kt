package unnamed

import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.KeyedUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import java.util.Locale

/**
 * A dashboard of a [Diagram]: its data sources, its pane tree and its settings.
 *
 * @param chartKind    the key of the dashboard.
 * @param title        the name of the dashboard.
 * @param defaultTitle handed to the root [PaneUnit] of the dashboard.
 */
class Dashboard(private val diagram: Diagram, chartKind: String, title: String, defaultTitle: String) : KeyedUnit(title), TreeNode, DiagramUnit {
    companion object NameFactory {

        /**
         * Turns [name] into a lower-case name of letters, digits and underscores that [contained] does not report
         * as taken, appending `_2`, `_3`, ... as long as it does.
         */
        fun makeUniqueName(name: String, contained: (String)->Boolean): String {
            // Consecutive non-name characters collapse into one separator, so "Sales  & Costs"
            // becomes "sales_costs" after the trim.
            val sb = StringBuilder()
            var needSeparator = false;
            // Lower-casing with the root locale keeps the result the same whatever the default
            // locale is.
            val chars = name.lowercase(Locale.ROOT)
            for (c in chars) {
                if (isNameChar(c)) {
                    sb.append(c)
                    needSeparator = false
                } else {
                    if (!needSeparator) {
                        sb.append('_')
                        needSeparator = true
                    }
                }
            }
            // Separators at either end are dropped; nothing left falls back to "dashboard".
            val cleaned = sb.toString().trim('_').ifEmpty { "dashboard" }
            var newName = cleaned;
            var appendix = 2;
            // The first free name wins: with "sales" and "sales_2" taken, the loop returns
            // "sales_3". It only ends once [contained] reports a name as free.
            while (contained(newName)) {
                newName = cleaned + "_" + appendix;
                appendix++
            }
            return newName
        }

        /**
         * Any Unicode letter or digit counts, not only ASCII ones.
         */
        fun isNameChar(c: Char): Boolean = c.isLetterOrDigit() || c == '_'
    }

    /**
     * The key is set here, after construction of the unit named [title], so [chartKind] reads it
     * back through key.
     */
    init {
        setKey(chartKind)
    }

    private var dirty = true
    private var stackField: Int = 2

    private var valueFieldName: String? = null
    private val stackFieldList: MutableList<Variable> = mutableListOf()
    private val valueFieldUnit = Folder("Data Sources", "Data Source", this, DataSource::class.java, false)
    val parameterFolder = ListPairImpl()

    val filters = PaneUnit(this, defaultTitle)
    val variableFolder = ListPairImpl()

    override fun getDiagram() = diagram

    /**
     * The key of this dashboard.
     */
    val chartKind: String
        get() = key

    val typeName: Int
        get() = stackField

    fun setSortOrder(sortOrder: Int) {
        stackField = sortOrder
    }


    val fields: String?
        get() = valueFieldName

    fun setStackField(valueField: String?) {
        valueFieldName = UnitChanges.update(this, valueFieldName, valueField)
    }

    fun isStacked(): MutableList<Variable> {
        return stackFieldList
    }

    fun getStackField(): MutableList<Variable> {
        return stackFieldList
    }

    val valueField: Folder<DataSource>
        get() = valueFieldUnit


    /**
     * A dashboard is empty only when it has no pane nodes, no data sources at either level and no
     * parameters on the root pane.
     */
    fun isEmpty(): Boolean {
        return filters.chartKind.isEmpty()
                && valueFieldUnit.isEmpty()
                && getStackField().isEmpty()
                && filters.fields.isEmpty()
    }

    val allFilters: MutableList<TreeNodeUnit>
        get() {
            val ret = mutableListOf<TreeNodeUnit>()
            collectNodes(filters, ret)
            return ret
        }

    /**
     * Depth-first and pre-order: every pane comes before the nodes it holds, and the root pane is
     * always the first entry.
     */
    private fun collectNodes(n: TreeNodeUnit, s: MutableList<TreeNodeUnit>) {
        s.add(n)
        if (n is PaneNode) {
            n.chartKind.forEach { collectNodes(it, s) }
        }
    }

    fun getAllDataSources(): MutableList<DataSource> {
        val sizes = mutableListOf<DataSource>()
        setSizes(valueFieldUnit, sizes)
        return sizes
    }

    fun getQueries(): List<QueryModel> {
        return getAllDataSources().mapNotNull { it.query }
    }

    /** The data source of this dashboard named [fieldName], compared case-insensitively, or `null` if there's not one. */
    fun getValueField(fieldName: String): DataSource? = getAllDataSources().firstOrNull { it.displayName.equals(fieldName, ignoreCase = true) }

    /**
     * Whether [fieldName] is taken inside this dashboard: by one of its nodes, one of its data sources or its own key,
     * compared case-insensitively. [except] is left out of the data sources.
     */
    fun isNameTaken(fieldName: String, except: DataSource? = null): Boolean {
        // The dashboard's own key counts as taken, so no node or data source may share a name with
        // it.
        val taken = allFilters.map { it.name } +
                getAllDataSources().filter { it !== except }.map { it.displayName } +
                chartKind
        return taken.any { it.equals(fieldName, ignoreCase = true) }
    }

    override fun getParent(): TreeUnit = getDiagram()
    override fun getChildren(): List<TreeUnit> = filters.getChildren()

    override fun getSymbolicName() = "Dashboard"

    override fun getIcon() = IconRegistry.dashboard()


    /**
     * Deletion is pushed down to the pane tree and the data sources before they refresh, so they
     * see the mark in the same pass.
     */
    override fun refresh() {
        if (isMarkedForDeletion) {
            filters.markForDeletion()
            valueFieldUnit.markForDeletion()
        }
        filters.refresh()
        valueFieldUnit.refresh()
    }

    /**
     * Pre-order walk of the nested data sources: each source comes before its child sources.
     */
    private fun setSizes(unit: List<DataSource>, list: MutableList<DataSource>) {
        unit.forEach {
            list.add(it)
            setSizes(it.childFolder, list)
        }
    }
}
