/*
 * Base tree unit for a column shown under a DiagramTable2, which serves as both its parent and its
 * entity. It wraps an optional model Attribute and uses fixed defaults where no attribute is
 * present. Alias and tick changes pass through TreeUnitHelper.updateValue. Sub-columns are made by
 * createChild, kept in childList, and walked recursively to find ticked descendants or to gather
 * aliases.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.ToDoFlag
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.AttributeContentType
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.DataTypeFormat
import com.alravia.dbschema.schema.Sequence
import com.alravia.dbschema.schema.ValueType

abstract class AbstractAttributeUnit(
    open val group: DiagramTable2,
    var parentColumn: AbstractAttributeUnit? = null,
    attribute: Attribute? = null,
    s: String,
    contentType: AttributeContentType = AttributeContentType.UNKNOWN
) : AbstractUnit(s), Attribute {
    private val unitAttribute: Attribute? = attribute
    /**
     * Filled by createChild and read recursively by hasTickedDescendant and collectAliases.
     */
    protected val childList: MutableList<AbstractAttributeUnit> = ArrayList()
    /** The model attribute this unit shows, if any. */
    open fun getAttribute(): Attribute? = unitAttribute
    /** Role classification (see [AttributeContentType]); may be changed after creation. */
    private var contentTypeValue: AttributeContentType = contentType
    override fun getContentType(): AttributeContentType = contentTypeValue
    override fun setContentType(contentType: AttributeContentType) {
        contentTypeValue = contentType
    }
    /** Normalized alias; changes are passed through [TreeUnitHelper]. */
    var alias: String? = null
        set(value) {
            field = TreeUnitHelper.updateValue(this, field, value.trimToNull())
        }
    @JvmField
    protected var ticked: Boolean = false
    override fun isTicked(): Boolean = ticked
    override fun setTicked(value: Boolean) {
        // The stored flag is whatever TreeUnitHelper.updateValue returns for the old and new
        // values.
        ticked = TreeUnitHelper.updateValue(this, ticked, value)
    }
    override fun getSymbolicName(): String = "Column"
    override fun isMandatory(): Boolean = true
    override fun getTypeString(format: DataTypeFormat): String = ""
    override fun isSelectable(): Boolean = true
    override fun getParent(): TreeUnit = group
    override fun getIcon(): NodeFactory = IconFactory.columnIcon()
    override fun refresh() {}
    private var markers: Int = 0
    /**
     * Markers form a bit set tested against a mask, e.g. markers 0b0110 and i 0b0010 give 2 > 0,
     * so true.
     */
    override fun hasMarker(i: Int): Boolean = (this.markers and i) > 0
    override fun getToDo(): ToDoFlag = ToDoFlag.Unset
    /**
     * Falls back to the VARCHAR type of the group's DBMS when there is no attribute or it has no
     * data type.
     */
    override fun getDataType(): DataType {
        val attr = getAttribute()
        if (attr != null) {
            val dataType = attr.dataType
            if (dataType != null) return dataType
        }
        return DbmsTypes.of(TreeUnitHelper.getDbms(group)).getDataType(ValueType.VARCHAR)
    }
    override fun getAssociatedSequence(): Sequence? = null
    override fun getSpec(): AttributeSpec? = getAttribute()?.spec
    fun hasAlias(): Boolean {
        return this.alias != null
    }
    override fun getNameWithPath(): String {
        return this.name
    }
    override fun getChildren(): List<Attribute> = emptyList()
    /**
     * The child shares this unit's group and records this unit as its parentColumn, so its
     * getParentAttribute returns this unit.
     */
    fun createChild(attribute: Attribute): ColumnAttribute2 {
        val child = ColumnAttribute2(this.group, this, attribute)
        this.childList.add(child)
        return child
    }
    override fun getParentAttribute(): Attribute? {
        return parentColumn
    }
    /**
     * Depth-first, and this unit's own tick is not counted. any() stops at the first hit, and a
     * unit with no children gives false.
     */
    fun hasTickedDescendant(): Boolean {
        return this.childList.any { x -> x.isTicked || x.hasTickedDescendant() }
    }
    fun collectAliases(set: MutableSet<String?>) {
        val a = this.alias
        if (a != null) set.add(a)
        // Only ColumnAttribute2 children are descended into, and the set drops duplicate aliases.
        for (child in this.childList) if (child is ColumnAttribute2) child.collectAliases(set)
    }
    override fun getEntity(): Entity = this.group
}
