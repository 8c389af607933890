/*
 * Rebuilds a project from its stored XML, one element at a time: onElementReady maps each element
 * name to a ModelAttribute, read builds or updates the matching model object, and the result is
 * stored by nesting depth so child elements find their parent. Elements that point at others are
 * only recorded while reading: foreign keys in a RelationManager, super tables in a linker, plus
 * sequence names, visible columns, hidden entities, shapes and editors. endDocument then links and
 * applies them all. createChildHandler diverts callouts, shapes, data browsers, queries and
 * dashboards to tree readers before the normal path sees them.
 */
package com.alravia.dbschema.schema.store

import unnamed.RelationProperty
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.diagram.model.ToDoFlag
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.AttributeContentType
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.DiagramGroup
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.MaterializedView
import com.alravia.dbschema.schema.Precision
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.ProjectType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sequence
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.Trigger
import com.alravia.dbschema.schema.UserDataType
import com.alravia.dbschema.schema.ValueType
import com.alravia.dbschema.schema.View
import java.io.File
import java.net.URI
import javafx.scene.paint.Color
import org.apache.logging.log4j.LogManager
import org.xml.sax.ContentHandler
import unnamed.ModelAttribute
import unnamed.PendingForeignKey
import unnamed.RelationManager
import unnamed.Routine
import unnamed.ServiceLogger
import unnamed.SyntaxLanguage
import unnamed.TableTypeParser
import unnamed.DoublePoint2
import unnamed.XmlTreeReader
import unnamed.DiagramSaxHandler

/**
 * Reads a project file as ProjectStore writes it and builds the project. Foreign keys, super
 * tables and column sequences are linked once the whole file is read, since they may point at
 * objects written after them. Diagram content this model does not hold (callouts on a part of a table, data
 * browsers and queries SavedEditorReader cannot read in full) is kept as read and written back with the diagram.
 */
class ProjectLoader : AbstractContentHandler() {

    /**
     * Assigned only by readProject; every read that touches project needs the project element
     * first, or the lateinit access throws.
     */
    lateinit var project: Project
        private set

    private val relations = RelationManager()
    /**
     * Slot d holds what the element at depth d produced, or null; a child reads its parent from
     * slot d - 1.
     */
    private val units = arrayOfNulls<Any>(64)
    private val superTableLinker = unnamed.SuperTableLinker()
    /**
     * Each column with the sequence name it refers to, linked in endDocument because the sequence
     * may be written after the column.
     */
    private val sequenceLinks = ArrayList<Pair<Column, String>>()
    /**
     * Per diagram entity, the column names listed under it with their expanded flag, in reading
     * order.
     */
    private val visibleColumns = LinkedHashMap<Depict, MutableList<Pair<String, Boolean>>>()
    /**
     * Diagram entities whose element had hide_all set; endDocument hides all their attributes.
     */
    private val hiddenAll = HashSet<Depict>()
    /** The flowchart shapes of the diagrams, read at the end, when every unit they link or draw a line to is there. */
    private val keptShapes = ArrayList<Pair<Diagram, unnamed.KeptElement>>()
    /** The data browses and queries of the diagrams, read at the end, when the foreign keys they follow are linked. */
    private val keptEditors = ArrayList<Pair<Diagram, unnamed.KeptElement>>()


    private fun attr(key: ModelAttribute): String? = get(key)

    /**
     * The root element, at depth 0, has no parent.
     */
    private fun parent(depth: Int): Any? = if (depth > 0) units[depth - 1] else null

    /**
     * Only names in KEPT_ELEMENTS get a handler of their own; any other name gets none.
     */
    override fun createChildHandler(name: String, depth: Int): ContentHandler? {
        if (name !in KEPT_ELEMENTS) return null
        // A dashboard of a diagram is read into the diagram's dashboards.
        (units[depth - 1] as? Diagram)?.takeIf { name == "dashboard" }?.let { diagram -> return DiagramSaxHandler(diagram) { diagram.dashboards.add(it) } }
        // A free callout right in a diagram, as DiagramWriter writes one, is shown on the diagram again.
        (units[depth - 1] as? Diagram)?.takeIf { name == "callout" }?.let { diagram ->
            return XmlTreeReader { e -> if (e.attribute("on") != null) diagram.keptElements.add(e) else diagram.createCallout(
                e.children.firstOrNull { it.name == "comment" }?.text, DoublePoint2(e.attribute("x")!!.toDouble(), e.attribute("y")!!.toDouble())) }
        }
        (units[depth - 1] as? Diagram)?.takeIf { name == "shape" }?.let { diagram -> return unnamed.XmlTreeReader { keptShapes += diagram to it } }
        (units[depth - 1] as? Diagram)?.takeIf { name == "browser" || name == "query" }?.let { diagram -> return XmlTreeReader { keptEditors += diagram to it } }
        // Callouts may sit inside a diagram's entities and groups too; one on that table or group itself is shown again, others are kept on its diagram.
        val diagram = (depth - 1 downTo 0).firstNotNullOfOrNull { units[it] as? Diagram } ?: return null
        // The diagram was found by walking up the depth slots; owner is the element directly
        // around this one, such as a depicted entity or a group.
        val owner = units[depth - 1]
        // A callout with an on attribute is kept raw on the diagram; otherwise it is recreated on
        // the entity or group, and both x and y must be present or the !! throws.
        if (name == "callout" && (owner is Depict || owner is Group)) return XmlTreeReader { e -> if (e.attribute("on") != null) diagram.keptElements.add(e) else diagram.createCallout(
            (owner as? Depict)?.entity ?: owner as Group, DoublePoint2(e.attribute("x")!!.toDouble(), e.attribute("y")!!.toDouble())) }
        // Any other kept element nested inside a diagram is stored raw in its keptElements.
        return XmlTreeReader { diagram.keptElements.add(it) }
    }

    override fun onElementReady(elementName: String, depth: Int) {
        // The match is by exact enum name, so an element name differing only in case counts as
        // unknown.
        val key = ModelAttribute.values().firstOrNull { it.name == elementName }
        val parent = parent(depth)
        val unit: Any? = if (key == null) {
            LOGGER.warn { "Unknown element <$elementName> at line $elementLineNumber is ignored." }
            null
        } else {
            read(key, parent)
        }
        // Stored even when null, so a unit left by an earlier sibling at this depth is never taken
        // as the parent of this element's children.
        units[depth] = unit
    }

    /**
     * Elements that only set a property of their parent yield null, so nothing can nest under
     * them. Where the parent is cast with as, a misplaced element throws ClassCastException; where
     * it uses as?, the element is skipped.
     */
    private fun read(key: ModelAttribute, parent: Any?): Any? = when (key) {
        ModelAttribute.project -> readProject()
        // let { null } makes the branch yield null after the setter has run.
        ModelAttribute.sync_filter -> project.setSyncFilter(body).let { null }
        ModelAttribute.sync_init_script -> project.setSyncInitScript(body).let { null }
        ModelAttribute.ddl_pre_script -> project.setDdlPreScript(body).let { null }
        ModelAttribute.ddl_post_script -> project.setDdlPostScript(body).let { null }
        ModelAttribute.migration_folder -> project.setMigrationFolder(body).let { null }
        ModelAttribute.comment -> {
            (parent as? TreeUnit)?.setComment(body)
            null
        }
        ModelAttribute.comment_tag -> {
            (parent as? TreeUnit)?.setCommentTag(attr(ModelAttribute._name), attr(ModelAttribute.value))
            null
        }
        // A schema counts only directly under the project; anywhere else it is skipped and its
        // children see a null parent.
        ModelAttribute.schema -> if (parent is Project) readSchema() else null
        ModelAttribute.pre_script -> {
            when (parent) {
                is Schema -> parent.preScript = body
                is Table -> parent.preScript = body
            }
            null
        }
        ModelAttribute.post_script -> {
            when (parent) {
                is Schema -> parent.postScript = body
                is Table -> parent.postScript = body
            }
            null
        }
        ModelAttribute.options -> {
            (parent as? AbstractTable)?.options = body
            null
        }
        ModelAttribute.udt -> readUserDataType(parent as Schema)
        ModelAttribute.udt_script -> {
            (parent as? UserDataType)?.script = body
            null
        }
        ModelAttribute.table -> readTable(parent as Schema)
        // Views and materialized views share readView and differ only in the create call; the name
        // is required.
        ModelAttribute.view -> readView((parent as Schema).createView(attr(ModelAttribute._name)!!))
        ModelAttribute.materialized_view -> readView((parent as Schema).createMaterializedView(attr(ModelAttribute._name)!!))
        ModelAttribute.view_script -> {
            (parent as? View)?.script = body
            null
        }
        ModelAttribute.column -> readColumn(parent)
        ModelAttribute.defo -> (parent as? Column)?.setDefaultValue(body).let { null }
        ModelAttribute.enumeration -> (parent as? Column)?.setEnumeration(body).let { null }
        ModelAttribute.identity -> (parent as? Column)?.setIdentity(body).let { null }
        ModelAttribute.column_options -> (parent as? Column)?.setOptions(body).let { null }
        ModelAttribute.type_options -> (parent as? Column)?.setTypeOptions(body).let { null }
        ModelAttribute.index -> readIndex(parent as AbstractTable)
        ModelAttribute.constraint -> readConstraint(parent as AbstractTable)
        // Constraint is checked first; any other Sql subtype, such as a trigger, gets the body as
        // its text.
        ModelAttribute.string -> {
            when (parent) {
                is Constraint -> parent.text = body
                is Sql -> parent.text = body
            }
            null
        }
        // Returns a pending key rather than a foreign key, so its fk_column children add column
        // pairs to it; relations.flush in endDocument links it.
        ModelAttribute.fk -> readForeignKey(parent as AbstractTable)
        ModelAttribute.fk_column -> {
            (parent as? PendingForeignKey)?.addColumnPair(attr(ModelAttribute._name), attr(ModelAttribute.pk))
            null
        }
        ModelAttribute.sequence -> readSequence(parent as Schema)
        ModelAttribute.procedure -> readRoutine((parent as Schema).createProcedure(attr(ModelAttribute._name)!!))
        ModelAttribute.function -> readRoutine((parent as Schema).createFunction(attr(ModelAttribute._name)!!))
        ModelAttribute.input_param -> {
            (parent as? Routine)?.addInputParameter(
                attr(ModelAttribute._name), getInt(ModelAttribute.jt), attr(ModelAttribute.type), attr(ModelAttribute.inOut)
            )
            null
        }
        ModelAttribute.result_param -> {
            (parent as? Routine)?.addResultParameter(attr(ModelAttribute._name), getInt(ModelAttribute.jt), attr(ModelAttribute.type))
            null
        }
        // Rules and triggers are read alike and differ only in the create call on the schema.
        ModelAttribute.trigger -> readTrigger(parent as Schema, false)
        ModelAttribute.rule -> readTrigger(parent as Schema, true)
        ModelAttribute.diagram_group -> readDiagramGroup(parent)
        ModelAttribute.diagram -> readDiagram(parent as DiagramGroup)
        ModelAttribute.entity -> readEntity(parent)
        ModelAttribute.group -> readGroup(parent as Diagram)
        ModelAttribute.script -> readScript(parent as Diagram)
        else -> {
            LOGGER.warn { "Element <${key.name}> at line $elementLineNumber is not read here and is ignored." }
            null
        }
    }

    private fun readProject(): Project {
        // A missing name becomes Project and a missing database becomes LOGICAL_DESIGN.
        val p = Project(attr(ModelAttribute._name) ?: "Project", attr(ModelAttribute.database) ?: Project.LOGICAL_DESIGN)
        p.notationStrict = attr(ModelAttribute.notation_strict)
        attr(ModelAttribute.id)?.let { p.key = it }
        // An unknown type name falls back to normal; a missing one leaves the project's own
        // default.
        attr(ModelAttribute.type)?.let { t -> p.type = ProjectType.values().firstOrNull { it.name == t } ?: ProjectType.normal }
        p.leftOutOfImport = attr(ModelAttribute.left_out_of_import)
        project = p
        return p
    }

    private fun readSchema(): Schema {
        // The name is required, so a schema without one throws at the !!.
        val schema = project.createSchema(attr(ModelAttribute._name)!!, attr(ModelAttribute.catalogname))
        schema.isVirtual = getBoolean(ModelAttribute.virtual)
        schema.specificationOptions = attr(ModelAttribute.spec)
        schema.options = attr(ModelAttribute.options)
        schema.syncPriority = getInt(ModelAttribute.sync_priority)
        return schema
    }

    private fun readUserDataType(schema: Schema): UserDataType {
        val type = schema.createUserDataType(attr(ModelAttribute._name)!!)
        // An unknown or missing name leaves the values set by the UserDataType constructor, OTHER
        // and NONE.
        attr(ModelAttribute.udt_value_type)?.let { v -> ValueType.values().firstOrNull { it.name == v }?.let { type.valueType = it } }
        attr(ModelAttribute.udt_precision)?.let { v -> Precision.values().firstOrNull { it.name == v }?.let { type.precision = it } }
        type.providedByExtension = attr(ModelAttribute.udt_extension)
        type.isVirtual = getBoolean(ModelAttribute.virtual)
        type.syncPriority = getInt(ModelAttribute.sync_priority)
        return type
    }

    private fun readTable(schema: Schema): Table {
        val table = schema.createTable(attr(ModelAttribute._name)!!)
        table.priorName = attr(ModelAttribute.prior)
        // The super table is only recorded here. A missing super_table_schema means this table's
        // own schema, given by nameWithCatalog.
        attr(ModelAttribute.super_table)?.let {
            superTableLinker.addPendingSuperTable(table, attr(ModelAttribute.super_table_schema) ?: schema.nameWithCatalog, it, attr(ModelAttribute.super_table_discriminator), attr(ModelAttribute.super_table_comment))
        }
        table.syncPriority = getInt(ModelAttribute.sync_priority)
        attr(ModelAttribute.type)?.let { table.type = TableTypeParser.parse(it) }
        table.generatorRowsCount = getInt(ModelAttribute.generator_rows)
        table.generatorOrder = getInt(ModelAttribute.generator_order)
        table.rowCount = getLong(ModelAttribute.row_count)
        table.isVirtual = getBoolean(ModelAttribute.virtual)
        table.specificationOptions = attr(ModelAttribute.spec)
        return table
    }

    private fun readView(view: View): View {
        view.isVirtual = getBoolean(ModelAttribute.virtual)
        view.syncPriority = getInt(ModelAttribute.sync_priority)
        return view
    }

    /**
     * A column of a table, view or composite type, or nested in a column; inside an index it
     * names an indexed column, inside a diagram entity a visible one.
     */
    private fun readColumn(parent: Any?): Any? {
        // A column without a name is skipped, and its children then see a null parent.
        val name = attr(ModelAttribute._name) ?: return null
        return when (parent) {
            is Index -> {
                // Inside an index the name refers to a column of the indexed entity; if none is
                // found, the index keeps no entry for it and the error is logged.
                val column = parent.entity.getColumnByNameOrPath(name)
                if (column == null) {
                    LOGGER.error { "Index ${parent.name} on ${parent.entity.name}: column $name not found." }
                } else {
                    parent.addColumn(column)
                    parent.setColumnOptions(column, attr(ModelAttribute.options))
                }
                null
            }
            is Depict -> {
                // A depicted entity only records the name and expanded flag; endDocument applies
                // them once every column exists.
                visibleColumns.getOrPut(parent) { ArrayList() }.add(name to getBoolean(ModelAttribute.expanded))
                null
            }
            is Column -> readColumnValues(parent.createSubColumn(name, resolveType(parent.schema)))
            is UserDataType -> readColumnValues(parent.createColumn(name, resolveType(parent.schema)))
            is AbstractTable -> readColumnValues(parent.createColumn(name, resolveType(parent.schema)))
            else -> null
        }
    }

    /**
     * The type of the column being read: a user data type of the named schema, or of the
     * column's schema, else a data type of the project's database kind.
     */
    private fun resolveType(schema: Schema): DataType {
        // A column with no type attribute is read as varchar.
        val typeName = attr(ModelAttribute.type) ?: "varchar"
        val typeSchema = attr(ModelAttribute.type_schema)?.let { project.getSchema(it) }
        // A type_schema that names no schema falls back to the column's own schema. Example: type
        // address with type_schema crm uses the address type of schema crm if both exist, else the
        // project's database types.
        val udt = (typeSchema ?: schema).getUserDataType(typeName)
        if (udt != null) return udt
        return DbmsTypes.get(project.dbId).getType(typeName)
    }

    private fun readColumnValues(column: Column): Column {
        column.priorName = attr(ModelAttribute.prior)
        // length and decimal are set only when present, so whatever the column got at creation is
        // kept otherwise.
        if (has(ModelAttribute.length)) column.length = getInt(ModelAttribute.length)
        if (has(ModelAttribute.decimal)) column.decimal = getInt(ModelAttribute.decimal)
        column.definition = attr(ModelAttribute.definition)
        attr(ModelAttribute.spec)?.let { v -> AttributeSpec.values().firstOrNull { it.name == v }?.let { column.spec = it } }
        column.isMandatory = getBoolean(ModelAttribute.mandatory)
        column.isUnsigned = getBoolean(ModelAttribute.unsigned)
        attr(ModelAttribute.content_type)?.let { v -> AttributeContentType.values().firstOrNull { it.name == v }?.let { column.contentType = it } }
        attr(ModelAttribute.todo)?.let { v -> ToDoFlag.values().firstOrNull { it.name == v }?.let { column.toDo = it } }
        column.generatorPattern = attr(ModelAttribute.regexp)
        if (has(ModelAttribute.seed)) column.generatorSeed = getLong(ModelAttribute.seed)
        if (has(ModelAttribute.regexp_nulls)) column.generatorNullsPercentage = getInt(ModelAttribute.regexp_nulls)
        // Only the name is kept here; endDocument looks it up in the column's own schema.
        attr(ModelAttribute.sequence)?.let { sequenceLinks.add(column to it) }
        column.isVirtual = getBoolean(ModelAttribute.virtual)
        column.defaultValueConstraintName = attr(ModelAttribute.defo_constraint)
        return column
    }

    private fun readIndex(table: AbstractTable): Index {
        val index = table.createIndex(attr(ModelAttribute._name)!!)
        index.type = IndexType.fromString(attr(ModelAttribute.unique))
        index.specificationOptions = attr(ModelAttribute.spec)
        index.options = attr(ModelAttribute.options)
        index.isVirtual = getBoolean(ModelAttribute.virtual)
        return index
    }

    private fun readConstraint(table: AbstractTable): Constraint {
        val constraint = table.createConstraint(attr(ModelAttribute._name)!!)
        constraint.type = attr(ModelAttribute.type)
        constraint.isVirtual = getBoolean(ModelAttribute.virtual)
        constraint.options = attr(ModelAttribute.options)
        return constraint
    }

    /**
     * A foreign key without a name is loaded with an empty name.
     */
    private fun readForeignKey(table: AbstractTable): PendingForeignKey =
        relations.loadRelation(this, attr(ModelAttribute._name) ?: "", table)

    private fun readSequence(schema: Schema): Sequence {
        val sequence = schema.createSequence(attr(ModelAttribute._name)!!)
        sequence.isVirtual = getBoolean(ModelAttribute.virtual)
        sequence.options = attr(ModelAttribute.options)
        return sequence
    }

    private fun readRoutine(routine: Routine): Routine {
        attr(ModelAttribute.id)?.let { routine.key = it }
        routine.isSystem = getBoolean(ModelAttribute.isSystem)
        routine.isParametersKnown = getBoolean(ModelAttribute.params_known)
        routine.isVirtual = getBoolean(ModelAttribute.virtual)
        routine.syncPriority = getInt(ModelAttribute.sync_priority)
        return routine
    }

    private fun readTrigger(schema: Schema, isRule: Boolean): Trigger {
        val name = attr(ModelAttribute._name)!!
        // The owning table is looked up in the trigger's own schema among tables, views and
        // materialized views; with no table attribute the owner is null.
        val table = attr(ModelAttribute.table)?.let { schema.getTableOrViewMatView(it) }
        val trigger = if (isRule) schema.createRule(name, table) else schema.createTrigger(name, table)
        attr(ModelAttribute.id)?.let { trigger.key = it }
        trigger.isSystem = getBoolean(ModelAttribute.isSystem)
        trigger.isVirtual = getBoolean(ModelAttribute.virtual)
        trigger.syncPriority = getInt(ModelAttribute.sync_priority)
        return trigger
    }

    private fun readDiagramGroup(parent: Any?): DiagramGroup {
        val name = attr(ModelAttribute._name) ?: "Diagrams"
        // A nested group under another group takes the stored id, or a random one if none; a
        // top-level group is created through the project.
        val group = if (parent is DiagramGroup) {
            parent.createDiagramGroup(name, attr(ModelAttribute.id) ?: unnamed.TreeUnitHelper.randomUuid())
        } else {
            project.createDiagramGroup(name)
        }
        // A stored id then replaces the key in both cases.
        attr(ModelAttribute.id)?.let { group.key = it }
        return group
    }

    private fun readDiagram(group: DiagramGroup): Diagram {
        val diagram = group.createDiagram(attr(ModelAttribute._name) ?: "Diagram")
        attr(ModelAttribute.id)?.let { diagram.key = it }
        diagram.setHiddenRelationNames(attr(ModelAttribute.hide_fks))
        diagram.isConfirmed = getBoolean(ModelAttribute.confirmed)
        diagram.isJoinedRouting = getBoolean(ModelAttribute.joined_routing)
        diagram.isShowDeducedFks = getBoolean(ModelAttribute.deduced_fks)
        diagram.isShowDataType = getBoolean(ModelAttribute.show_column_type)
        diagram.isShowSchemaName = getBoolean(ModelAttribute.show_schema_name)
        diagram.isShowPageBorders = getBoolean(ModelAttribute.show_page_borders)
        diagram.isShowPhysicalName = getBoolean(ModelAttribute.show_physical_name)
        diagram.isShowPhysicalDictionaryName = getBoolean(ModelAttribute.show_physical_dictionary_name)
        // An unknown show_relation name sets lineTextType to null rather than leaving it
        // unchanged.
        attr(ModelAttribute.show_relation)?.let { v -> diagram.lineTextType = RelationProperty.entries.firstOrNull { it.name == v } }
        diagram.backgroundColor = attr(ModelAttribute.color)?.let { parseColor(it) }
        return diagram
    }

    private fun findEntity(): Entity? {
        // Missing schema or name attributes, or a schema the project lacks, give null.
        val schema = project.getSchema(attr(ModelAttribute.schema)) ?: return null
        return schema.getTableOrViewMatView(attr(ModelAttribute._name) ?: return null)
    }

    /**
     * On a diagram, the entity is placed; in a group, it joins the group.
     */
    private fun readEntity(parent: Any?): Any? {
        val entity = findEntity()
        if (entity == null) {
            LOGGER.error { "Diagram entity ${attr(ModelAttribute.schema)}.${attr(ModelAttribute._name)} not found." }
            return null
        }
        return when (parent) {
            is Diagram -> {
                // Missing or unreadable coordinates place the entity at 0.0 through getDouble.
                val depict = parent.attach(entity, getDouble(ModelAttribute.x), getDouble(ModelAttribute.y))
                attr(ModelAttribute.color)?.let { depict.color = parseColor(it) }
                depict.marksFlowColumns = getBoolean(ModelAttribute.mark_flow_columns)
                if (getBoolean(ModelAttribute.hide_all)) hiddenAll.add(depict)
                depict
            }
            is Group -> {
                // Inside a group only an entity already depicted on the group's drawing joins; the
                // branch yields null either way.
                parent.drawing.getDepictFor(entity)?.let { parent.attachDepict(it) }
                null
            }
            else -> null
        }
    }

    private fun readGroup(diagram: Diagram): Group {
        val group = diagram.createGroup(attr(ModelAttribute._name) ?: "Group")
        attr(ModelAttribute.color)?.let { group.color = parseColor(it) }
        return group
    }

    private fun readScript(diagram: Diagram): Script {
        val script = diagram.createScript(attr(ModelAttribute._name) ?: "Script")
        attr(ModelAttribute.id)?.let { script.key = it }
        // The language name is matched regardless of case; an unknown one leaves the default.
        attr(ModelAttribute.language)?.let { l -> SyntaxLanguage.values().firstOrNull { it.name.equals(l, ignoreCase = true) }?.let { script.language = it } }
        script.isConfirmed = getBoolean(ModelAttribute.confirmed)
        // The attribute holds a file URI; File(URI) throws IllegalArgumentException for a URI that
        // is not an absolute file URI.
        attr(ModelAttribute.file)?.let { script.file = File(URI(it)) }
        return script
    }

    /**
     * Missing or unparsable values give 0.0.
     */
    private fun getDouble(key: ModelAttribute): Double = attr(key)?.toDoubleOrNull() ?: 0.0

    /** Colors are stored as hex, with or without the leading '#'. */
    private fun parseColor(s: String): Color = Color.web(if (s.startsWith("#") || !s.matches(HEX)) s else "#$s")

    /**
     * Foreign keys are flushed first and super tables linked next, before the column and diagram
     * steps that follow.
     */
    override fun endDocument() {
        relations.flush()
        superTableLinker.resolveSuperTables()
        for ((column, sequenceName) in sequenceLinks) {
            // Lookup is in the column's own schema only, so a sequence of another schema is not
            // found by its name here.
            column.associatedSequence = column.schema.sequences.getExisting(sequenceName)
        }
        for ((depict, columns) in visibleColumns) {
            // Matching is by nameWithPath. Example: listed id and name on an entity with id, name
            // and email hides email alone.
            val visible = columns.map { it.first }.toSet()
            for (c in depict.entity.attributes) {
                if (c.nameWithPath !in visible) depict.hideAttribute(c)
            }
            for ((name, expanded) in columns) {
                // Expansion applies only when the entity is an AbstractTable whose column is found
                // by name or path.
                if (expanded) (depict.entity as? AbstractTable)?.getColumnByNameOrPath(name)?.let { depict.setExpanded(it, true) }
            }
        }
        // Runs after the visible-column pass, so hide_all hides every attribute, listed ones too.
        for (depict in hiddenAll) {
            depict.entity.attributes.forEach { depict.hideAttribute(it) }
        }
        readShapes()
        for ((diagram, e) in keptEditors) {
            // If SavedEditorReader returns null, the raw element is kept on the diagram, so it can
            // be written back unchanged.
            if (e.name == "browser") unnamed.SavedEditorReader.readBrowse(diagram, e)?.let { diagram.browses.add(it) } ?: diagram.keptElements.add(e)
            else unnamed.SavedEditorReader.readQuery(diagram, e)?.let { diagram.queries.add(it) } ?: diagram.keptElements.add(e)
        }
    }

    /** The shapes as DiagramWriter writes them: place, look, the unit they stand for, then their lines. */
    private fun readShapes() {
        // A first pass creates every shape and resolves its link, and a second adds the lines,
        // since a line may name a shape by index that comes later.
        val shapes = keptShapes.map { (diagram, e) ->
            val shape = diagram.createShape(e.children.firstOrNull { it.name == "comment" }?.text.orEmpty(),
                unnamed.DoublePoint2(e.attribute("x")?.toDoubleOrNull() ?: 0.0, e.attribute("y")?.toDoubleOrNull() ?: 0.0))
            e.attribute("style")?.let { shape.style = unnamed.Shape4.valueOf(it) }
            e.attribute("color")?.let { shape.color = parseColor(it) }
            e.attribute("kind")?.let { shape.kind = unnamed.FlowchartNodeType.valueOf(it) }
            shape.processId = e.attribute("process_id")
            // A link target the project lacks leaves the shape without a link and logs a warning.
            e.attribute("link")?.let { linkTarget(it, e) }?.let { target ->
                shape.link = resolveTarget(target) ?: null.also { LOGGER.warn { "The shape \"${shape.comment}\" links to $target, which the project lacks." } }
            }
            shape to e
        }
        for ((shape, e) in shapes) for (l in e.children.filter { it.name == "line" }) {
            // The shape attribute is an index into the same drawing's shapes, checked first;
            // otherwise a table by schema and name. A line with neither target is skipped.
            val target: Entity = l.attribute("shape")?.let { shape.drawing.shapes.getOrNull(it.toInt()) }
                ?: project.getSchema(l.attribute("schema"))?.getTable(l.attribute("table")) ?: continue
            // Without a direction attribute the line points Out.
            val line = shape.addLink(target, l.attribute("direction")?.let { unnamed.Direction2.valueOf(it) } ?: unnamed.Direction2.Out, l.attribute("name"))
            l.attribute("operations")?.let { ops -> line.operations = ops.split(',').map { unnamed.CrudOperation2.valueOf(it.trim()) }.toSet() }
            // Column names come as an escaped semicolon list; names not found on the target are
            // dropped, and a target that is not a table gives an empty list.
            l.attribute("columns")?.let { cs -> line.columns = unnamed.SemicolonListCodec.splitEscaped(cs).mapNotNull { (target as? AbstractTable)?.getColumnByNameOrPath(it) } }
            // Only the exact value y sets these flags; any other value or none clears them.
            line.isControl = l.attribute("control") == "y"
            line.isSelected = l.attribute("generated") == "y"
            l.children.firstOrNull { it.name == "comment" }?.text?.let { line.comment = it }
        }
    }

    /** What a shape's link attributes name, before it is looked up in the project. */
    private fun linkTarget(kind: String, e: unnamed.KeptElement): unnamed.ObjectTarget {
        // Missing schema or name attributes become empty strings and so match nothing.
        val schema = e.attribute("link_schema").orEmpty()
        val name = e.attribute("link_name").orEmpty()
        // An unrecognized kind becomes an UnknownTarget, which resolves to null and so ends in the
        // warning.
        return when (kind) {
            "procedure" -> unnamed.ProcedureTarget(schema, name)
            "function" -> unnamed.FunctionTarget(schema, name)
            "trigger" -> unnamed.TriggerTarget(schema, e.attribute("link_table"), name)
            "script" -> unnamed.SqlScriptTarget(e.attribute("link_diagram").orEmpty(), name)
            "diagram" -> unnamed.DiagramTarget(e.attribute("link_diagram").orEmpty())
            else -> unnamed.UnknownTarget(kind)
        }
    }

    /**
     * The first match by name wins; a trigger must also have an owning table of the given table
     * name, and a script is searched only inside the named diagram.
     */
    private fun resolveTarget(target: unnamed.ObjectTarget): TreeUnit? = when (target) {
        is unnamed.ProcedureTarget -> project.getSchema(target.schemaName)?.procedures?.firstOrNull { it.name == target.procedureName }
        is unnamed.FunctionTarget -> project.getSchema(target.schemaName)?.functions?.firstOrNull { it.name == target.functionName }
        is unnamed.TriggerTarget -> project.getSchema(target.schemaName)?.triggers?.firstOrNull { it.name == target.triggerName && it.owningTable?.name == target.tableName }
        is unnamed.SqlScriptTarget -> project.diagrams.firstOrNull { it.name == target.diagramName }?.scripts?.firstOrNull { it.name == target.scriptName }
        is unnamed.DiagramTarget -> project.diagrams.firstOrNull { it.name == target.diagramName }
        is unnamed.UnknownTarget -> null
    }

    companion object {
        /**
         * Element names that createChildHandler reads as whole trees instead of through
         * onElementReady.
         */
        private val KEPT_ELEMENTS = setOf("callout", "shape", "browser", "query", "dashboard")
        /**
         * Six or eight hex digits. parseColor adds a leading # only for these, so ff0000 becomes
         * #ff0000 while other text, such as red, reaches Color.web as is.
         */
        private val HEX = Regex("^[0-9a-fA-F]{6}([0-9a-fA-F]{2})?$")
        private val LOGGER = ServiceLogger(LogManager.getLogger(ProjectLoader::class.java))
    }
}
