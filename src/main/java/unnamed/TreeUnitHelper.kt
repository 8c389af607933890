/*
 * Provides static helpers over TreeUnit nodes that work mostly by walking parent links upward.
 * They find the enclosing Project, Schema or Entity, build dotted names, and stamp change times on
 * a unit and all of its ancestors. They also read the project's dbId to tell logical designs and
 * document databases apart. Many members are aliases that delegate to markMutated, requireSchema,
 * isMongoDb or getDbIdOrDefault, so behaviour lives in those few methods.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import java.util.Comparator
import java.util.UUID
import kotlin.jvm.JvmStatic

/** The same helpers, under the names some callers use. */
typealias TreeUnitUtils = TreeUnitHelper

typealias SchemaResolver = TreeUnitHelper

object TreeUnitHelper {

    @JvmStatic
    fun randomUuid(): String {
        // A new random UUID string is created on every call, so repeated calls return different
        // keys.
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun key(): String = randomUuid()

    /**
     * Marks the unit changed when the value differs and returns the new value, so a setter can
     * read `field = update(this, field, value)`.
     */
    @JvmStatic
    fun <T> update(unit: TreeUnit, oldValue: T, newValue: T): T {
        // The comparison uses equals, so assigning an equal value leaves no timestamps changed.
        if (oldValue != newValue) markMutated(unit)
        return newValue
    }

    @JvmStatic
    fun <T> updateValue(unit: TreeUnit, oldValue: T, newValue: T): T = update(unit, oldValue, newValue)

    @JvmStatic
    fun notifyChanged(unit: TreeUnit) = markMutated(unit)

    @JvmStatic
    fun markModified(unit: TreeUnit) = markMutated(unit)

    @JvmStatic
    fun markChanged(unit: TreeUnit) = markMutated(unit)

    @JvmStatic
    fun fireModified(unit: TreeUnit) = markMutated(unit)

    @JvmStatic
    fun fireChanged(unit: TreeUnit) = markMutated(unit)

    @JvmStatic
    fun refreshTree(unit: TreeUnit) = refresh(unit)

    /** Drops what is marked for deletion under the unit. */
    @JvmStatic
    fun refresh(unit: TreeUnit) {
        // Units that are neither AbstractUnit nor Folder are left as they are.
        when (unit) {
            is AbstractUnit -> unit.refresh()
            is Folder<*> -> unit.refresh()
        }
    }

    @JvmStatic
    fun schemaOf(unit: TreeUnit): Schema = requireSchema(unit)

    @JvmStatic
    fun schemaOfEntity(unit: TreeUnit): Schema = requireSchema(unit)

    @JvmStatic
    fun isLogical(unit: TreeUnit): Boolean = isLogicalDesign(unit)

    @JvmStatic
    fun isDocumentDatabase(unit: TreeUnit?): Boolean = isMongoDb(unit)

    /** In a document database every document has its key (_id), whether or not the model declares it. */
    @JvmStatic
    fun hasImplicitPrimaryKey(unit: TreeUnit): Boolean = isDocumentDatabase(unit)

    @JvmStatic
    fun dbmsIdOf(unit: TreeUnit?): String = getDbIdOrDefault(unit)

    @JvmStatic
    fun getDbms(unit: TreeUnit?): String = getDbIdOrDefault(unit)

    /** The topmost ancestor of the unit. */
    @JvmStatic
    fun rootOf(unit: TreeUnit): TreeUnit {
        var n = unit
        // This stops when getParent returns null, so a unit without a parent is its own root.
        while (true) n = n.getParent() ?: return n
    }

    @JvmStatic
    fun rootHost(unit: TreeUnit, c: Class<*>): TreeUnit = requireAncestor(unit, c)

    /**
     * The names from the schema down to the unit, joined by dots ("schema.table.column");
     * folders and the project are left out.
     */
    @JvmStatic
    fun qualifiedName(unit: TreeUnit?): String? {
        if (unit == null) return null
        val names = ArrayList<String>()
        var n: TreeUnit? = unit
        // The walk stops at the first Project, which is excluded, or at the tree's top. Names are
        // gathered from the unit upward and reversed before joining.
        while (n != null && n !is Project) {
            if (n !is Folder<*>) names.add(n.getName())
            n = n.getParent()
        }
        return names.asReversed().joinToString(".")
    }

    @JvmStatic
    fun markMutated(unit: TreeUnit) {
        // One nanoTime value is written to the unit and every ancestor, so the whole chain carries
        // the same stamp.
        val ts = System.nanoTime()
        var n: TreeUnit? = unit
        while (n != null) {
            n.setMutatedAt(ts)
            n = n.getParent()
        }
    }

    /**
     * This matches update but is untyped and not exposed as a static method.
     */
    fun assignTracked(unit: TreeUnit, oldValue: Any?, newValue: Any?): Any? {
        if(oldValue != newValue) markMutated(unit)
        return newValue;
    }

    @JvmStatic
    fun isLogicalDesign(unit: TreeUnit): Boolean {
        val p: Project? = findAncestor(unit, Project::class.java) as Project?;
        // This is an exact, case-sensitive match on the nearest Project's dbId; with no Project it
        // returns false.
        return p != null && "LogicalDesign" == p.dbId
    }

    @JvmStatic
    fun isMongoDb(unit: TreeUnit?): Boolean {
        val p: Project? = findAncestor(unit, Project::class.java) as Project?;
        return p != null && "MongoDb" == p.dbId
    }

    @JvmStatic
    fun requireEntity(unit: TreeUnit): Entity {
        val e = findEntity(unit);
        if (e == null) throw java.lang.RuntimeException("entity not found starting with node [" + ClassNames.nameOf(unit.javaClass) + " (name=" + unit.getName() + ")]");
        return e;
    }

    @JvmStatic
    fun findEntity(unit: TreeUnit?): Entity? {
        return findAncestor(unit, Entity::class.java) as Entity?;
    }

    @JvmStatic
    fun getDbIdOrDefault(unit: TreeUnit?): String {
        val p: Project? = findAncestor(unit, Project::class.java) as Project?;
        // The result is "MySql" when there is no enclosing Project or its dbId is null.
        return p?.dbId ?: "MySql";
    }

    @JvmStatic
    fun findSchema(unit: TreeUnit?): Schema? {
        return findAncestor(unit, Schema::class.java) as Schema?;
    }

    @JvmStatic
    fun requireSchema(unit: TreeUnit): Schema {
        val s: Schema? = findSchema(unit);
        if (s == null) throw java.lang.RuntimeException("schema not found starting with node [" + ClassNames.nameOf(unit.javaClass) + " (name=" + unit.getName() + ")]");
        return s;
    }

    @JvmStatic
    fun requireAncestor(unit: TreeUnit?, c: Class<*>): TreeUnit {
        val ancestor = findAncestor(unit, c);
        if (ancestor == null) throw java.lang.RuntimeException("ancestor of type " + ClassNames.nameOf(c) + " not found starting with node [" + (if(unit!=null) ClassNames.nameOf(unit.javaClass) else null) + " (name=" + unit?.getName() + ")]");
        return ancestor;
    }

    @JvmStatic
    fun findAncestor(unit: TreeUnit?, c: Class<*>): TreeUnit? {
        var n: TreeUnit? = unit
        while (n != null) {
            // isAssignableFrom also matches subclasses, and the search begins with the unit
            // itself, so a unit of type c returns itself.
            if (c.isAssignableFrom(n.javaClass)) return n;
            n = n.getParent()
        }
        return null;
    }

    @JvmStatic
    fun hasCommentTree(unit: TreeUnit): Boolean {
        val comment: String? = unit.getComment();
        // A non-blank comment or any comment tag counts. Otherwise children are searched
        // depth-first, stopping at the first match.
        if ((comment == null || comment.isBlank()) && ((unit.getCommentTags().isEmpty()))) {
            for (child in unit.getChildren()) if (hasCommentTree(child)) return true;
            return false;
        }else{
            return true;
        }
    }

    fun expandPlaceholders(unit: AbstractUnit, s: String): String {
        // The patterns match the literal text ${name} and similar placeholders. Schemas also fill
        // ${catalogName}, using an empty string when there is no catalog, and ${schemaName}.
        var result: String = s.replace("\\$\\{name}".toRegex(), unit.getName());
        if (unit is Schema) {
            result = result.replace("\\$\\{catalogName}".toRegex(), (if (unit.getCatalogName() != null) unit.getCatalogName() else "")!!);
            result = result.replace("\\$\\{schemaName}".toRegex(), unit.getName());
        }
        return result;
    }

    fun getSelectedDepictsSorted(drawing: Drawing): List<Depict> {
        val select: TreeSelection = TreeSelection();
        // Every depict's entity is selected first. Then the depicts whose entity the selection
        // reports as selected are kept and sorted by name.
        for (x in drawing.getDepicts()) {
            select.select(x.entity)
        }
        val result: MutableList<Depict> = ArrayList<Depict>();
        for (x in drawing.getDepicts()) {
            if (select.isSelected(x.entity)) {
                result.add(x);
            }
        }
        result.sortWith(Comparator.comparing((java.util.function.Function { obj: Depict -> obj.name })));
        return result;
    }

    fun setCommentOrTag(unit: AbstractUnit, tag: String?, value: String?) {
        // A null tag writes the main comment instead of a tagged one.
        if (tag != null) unit.setCommentTag(tag, value)
        else unit.setComment(value)
    }

    /**
     * Whether a table with a super table inherits by key: it holds a column for each column of the
     * super table's primary key, so a relation can join the two.
     */
    @JvmStatic
    fun needsSuperRelation(table: com.alravia.dbschema.schema.Table): Boolean {
        // The result is false with no super table or no primary key, and also for an empty key.
        // Columns are matched by the super key's column names through getColumnByNameOrPath.
        val key = table.superTable?.primaryKey ?: return false
        return key.columns.isNotEmpty() && key.columns.all { table.getColumnByNameOrPath(it.name) != null }
    }
}
