/*
 * Serializes diagram model objects (indexes, columns, browse tables, callouts, shapes and queries)
 * as XML elements through an XmlWriter. Each method opens an element, sets its attributes and
 * flags, writes value and child elements, then closes the element with the same ModelAttribute, so
 * open and close calls must stay paired. writeComment is shared by most elements and adds the
 * comment value and its tags. Nesting comes from recursion: sub-columns, child browse tables,
 * joined query tables and condition groups, with the last threading an id counter through the
 * calls.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.ToDoFlag
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.AttributeContentType
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Procedure
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Trigger
import com.alravia.dbschema.schema.UserDataType

object DiagramWriter {
    /**
     * For each index this writes its name, type (as unique), spec and options, a virtual flag, and
     * its comment. It then writes one column child per index column, each carrying that column's
     * options within this index.
     */
    internal fun writeIndexes(writer: XmlWriter, table: AbstractTable) {
        for (index in table.indexes) {
            writer.open(ModelAttribute.index)
                .attr(ModelAttribute._name, index)
                .attr(ModelAttribute.unique, index.type)
                .attr(ModelAttribute.spec, index.specificationOptions)
                .attr(ModelAttribute.options, index.options)
            if (index.isVirtual) {
                writer.flag(ModelAttribute.virtual)
            }
            writeComment(index, writer)
            for (column in index.columns_2) {
                writer.open(ModelAttribute.column)
                    .attr(ModelAttribute._name, column)
                    .attr(ModelAttribute.options, index.getColumnOptions(column))
                    .close(ModelAttribute.column)
            }
            writer.close(ModelAttribute.index)
        }
    }

    /**
     * The comment goes out as a value first. Each key of commentTags then becomes a comment_tag
     * element pairing the key with its mapped value, in the map's key order.
     */
    fun writeComment(unit: TreeUnit, writer: XmlWriter) {
        writer.value(ModelAttribute.comment, unit.comment)
        val commentTags = unit.commentTags
        for (tag in commentTags.keys) {
            writer.open(ModelAttribute.comment_tag)
                .attr(ModelAttribute._name, tag)
                .attr(ModelAttribute.value, commentTags.get(tag))
                .close(ModelAttribute.comment_tag)
        }
    }

    /**
     * Returns a name only for a user-defined type whose schema is a different object from the
     * column's schema. The !== comparison means two distinct schema objects with equal names still
     * count as different. Built-in types and same-schema user types give null.
     */
    private fun userTypeSchemaName(column: Column): String? {
        val dataType = column.dataType
        if (dataType is UserDataType && dataType.schema !== column.schema) {
            return dataType.schema.name
        }
        return null
    }

    internal fun writeColumns(writer: XmlWriter, columns: List<Column>) {
        for (column in columns) {
            writer.open(ModelAttribute.column)
                .attr(ModelAttribute._name, column.name)
                .attr(ModelAttribute.prior, column.priorName)
                .attr(ModelAttribute.type, column.dataType)
            writer.attr(ModelAttribute.type_schema, userTypeSchemaName(column))
            if (column.hasLength()) {
                writer.attr(ModelAttribute.length, column.length)
            }
            if (column.hasDecimal()) {
                writer.attr(ModelAttribute.decimal, column.decimal)
            }
            writer.attr(ModelAttribute.definition, column.definition)
            if (column.spec != AttributeSpec.normal) {
                writer.attr(ModelAttribute.spec, column.spec)
            }
            if (column.isMandatory) {
                writer.flag(ModelAttribute.mandatory)
            }
            if (column.isUnsigned) {
                writer.flag(ModelAttribute.unsigned)
            }
            if (column.contentType != AttributeContentType.UNKNOWN) {
                writer.attr(ModelAttribute.content_type, column.contentType)
            }
            if (column.toDo != ToDoFlag.Unset) {
                writer.attr(ModelAttribute.todo, column.toDo)
            }
            writer.attr(ModelAttribute.regexp, column.generatorPattern)
            // A seed of 0 is written but -1 is not, so -1 or below means no seed.
            if (column.generatorSeed > -1) {
                writer.attr(ModelAttribute.seed, column.generatorSeed)
            }
            if (column.hasGeneratorNullsPercentage()) {
                writer.attr(ModelAttribute.regexp_nulls, column.generatorNullsPercentage)
            }
            val associatedSequence = column.associatedSequence
            if (associatedSequence != null) {
                writer.attr(ModelAttribute.sequence, associatedSequence.name)
            }
            if (column.isVirtual) {
                writer.flag(ModelAttribute.virtual)
            }

            // As in the other methods here, all attr and flag calls come before the value calls,
            // writeComment and the child elements.
            writer.attr(ModelAttribute.defo_constraint, column.defaultValueConstraintName)
            writer.value(ModelAttribute.defo, column.defaultValue)
                .value(ModelAttribute.enumeration, column.enumeration)
                .value(ModelAttribute.identity, column.identity)
                .value(ModelAttribute.column_options, column.options)
                .value(ModelAttribute.type_options, column.typeOptions)

            writeComment(column, writer)

            // Sub-columns are written recursively before this column is closed, so they nest as
            // column elements inside their parent.
            val subColumns = column.subColumns
            if (!subColumns.isEmpty()) {
                writeColumns(writer, subColumns)
            }
            writer.close(ModelAttribute.column)
        }
    }

    /**
     * The entity is cast to TreeUnit, and its schema is taken with !!. An entity that is not a
     * TreeUnit, or that has no schema, throws instead of writing.
     */
    internal fun writeBrowseTable(writer: XmlWriter, browse: BrowseModel) {
        writer.open(ModelAttribute.browse_table)
            .attr(ModelAttribute.schema, TreeUnitHelper.schemaOf(browse.entity as TreeUnit)!!.nameWithCatalog)
        writer.attr(ModelAttribute.entity, browse.entity)
        writer.attr(ModelAttribute.alias, browse.alias)
            .attr(ModelAttribute.fk, browse.fk)
            .value(ModelAttribute.fk_out, browse.fkOut)
            .attr(ModelAttribute.x, browse.x)
            .attr(ModelAttribute.y, browse.y)
            .attr(ModelAttribute.width, browse.width)
            .attr(ModelAttribute.height, browse.height)
        if (browse.options.isRecordView) {
            writer.flag(ModelAttribute.record_view)
        }
        writer.attr(ModelAttribute.filter, browse.filter)

        // Each orderBy attribute becomes an orderby element. The asc flag is set only when
        // orderDirection returns exactly 1, and any other value writes no flag.
        for (attribute in browse.orderBy) {
            writer.open(ModelAttribute.orderby).attr(ModelAttribute.on, attribute)
            if (browse.orderDirection(attribute) == 1) {
                writer.flag(ModelAttribute.asc)
            }
            writer.close(ModelAttribute.orderby)
        }

        // Child browse tables recurse and nest inside this element before the comment, so the
        // comment follows all descendants in the output.
        for (child in browse.children) {
            writeBrowseTable(writer, child)
        }
        writeComment(browse, writer)
        writer.close(ModelAttribute.browse_table)
    }

    /**
     * Position and pointer are always written. A callout without a target carries its comment. A
     * targeted callout writes no comment and records the target's name only when withTarget is
     * true.
     */
    internal fun writeCallout(writer: XmlWriter, callout: Callout2, withTarget: Boolean) {
        writer.open(ModelAttribute.callout)
            .attr(ModelAttribute.x, callout.position.x)
            .attr(ModelAttribute.y, callout.position.y)
            .attr(ModelAttribute.pointer, callout.pointer)
        val target = callout.target
        if (target == null) {
            writeComment(callout, writer)
        } else if (withTarget) {
            writer.attr(ModelAttribute.on, target.name)
        }
        writer.close(ModelAttribute.callout)
    }

    /**
     * A shape writes its position, style, formatted color, its kind unless Plain, a process id and
     * any link target, then its comment. After that comes one line element per outgoing line that
     * can be resolved.
     */
    internal fun writeShape(writer: XmlWriter, drawing: Drawing, shape: Shape3) {
        writer.open(ModelAttribute.shape)
            .attr(ModelAttribute.x, shape.depict.position.x)
            .attr(ModelAttribute.y, shape.depict.position.y)
            .attr(ModelAttribute.style, shape.style)
            .attr(ModelAttribute.color, ColorUtils.format(shape.color))
        if (shape.kind != FlowchartNodeType.Plain) {
            writer.attr(ModelAttribute.kind, shape.kind)
        }
        writer.attr(ModelAttribute.process_id, shape.processId)
        writeLink(writer, shape.link)
        writeComment(shape, writer)

        val lines = shape.lines
        for (line in lines) {
            val targetEntity = line.targetEntity
            // indexOf is the target's position in drawing.shapes, or -1. A shape target is
            // referenced by this index, so a target at position 2 writes shape="2", and the
            // reference depends on the order of drawing.shapes.
            val indexOf = drawing.shapes.indexOf(targetEntity)
            // Lines to shapes outside this drawing are skipped
            if (targetEntity is Shape3 && indexOf < 0) continue
            writer.open(ModelAttribute.line).attr(ModelAttribute._name, line.name)
            if (targetEntity is Shape3) {
                writer.attr(ModelAttribute.shape, indexOf)
            } else {
                // A target that is not a shape is cast to TreeUnit and identified by its schema
                // name with catalog plus its own name. Any other type throws ClassCastException.
                writer.attr(ModelAttribute.schema, TreeUnitHelper.schemaOfEntity(targetEntity as TreeUnit).nameWithCatalog)
                    .attr(ModelAttribute.table, targetEntity.name)
            }
            // Out is the direction left unwritten; every other direction is recorded.
            if (line.direction != Direction2.Out) writer.attr(ModelAttribute.direction, line.direction)
            this.writeLineAttributes(writer, line)
            this.writeComment(line, writer)
            writer.close(ModelAttribute.line)
        }
        writer.close(ModelAttribute.shape)
    }

    /**
     * Empty operation or column lists write nothing. Operations are joined with commas, while
     * column path names go through SemicolonListCodec.joinEscaped. The isSelected state is stored
     * under the generated flag.
     */
    private fun writeLineAttributes(writer: XmlWriter, line: RelationLine) {
        if (line.operations.isNotEmpty()) {
            writer.attr(ModelAttribute.operations, line.operations.joinToString(","))
        }
        val columns = line.columns
        if (columns.isNotEmpty()) {
            writer.attr(
                ModelAttribute.columns,
                SemicolonListCodec.joinEscaped(
                    columns.map { it.nameWithPath }
                )
            )
        }
        if (line.isControl) {
            writer.flag(ModelAttribute.control)
        }
        if (line.isSelected) {
            writer.flag(ModelAttribute.generated)
        }
    }


    /**
     * A null unit adds nothing. Procedures and functions are identified by schema and name, and
     * triggers also by owning table name, which is null without one. Scripts are identified by
     * their diagram and name, and diagrams by name alone. Any other unit type fails through error
     * with an IllegalStateException.
     */
    private fun  writeLink(writer: XmlWriter, unit: TreeUnit?) {
        if (unit == null) {
            // Nothing to write
        } else if (unit is Procedure) {
            writer
                .attr(ModelAttribute.link, ModelAttribute.procedure)
                .attr(ModelAttribute.link_schema, unit.schema.nameWithCatalog)
                .attr(ModelAttribute.link_name, unit.name)

        } else if (unit is Function) {
            writer
                .attr(ModelAttribute.link, ModelAttribute.function)
                .attr(ModelAttribute.link_schema, unit.schema.nameWithCatalog)
                .attr(ModelAttribute.link_name, unit.name)

        } else if (unit is Trigger) {
            writer
                .attr(ModelAttribute.link, ModelAttribute.trigger)
                .attr(ModelAttribute.link_schema, unit.schema.nameWithCatalog)
                .attr(ModelAttribute.link_table, unit.owningTable?.name)
                .attr(ModelAttribute.link_name, unit.name)

        } else if (unit is Script) {
            writer
                .attr(ModelAttribute.link, ModelAttribute.script)
                .attr(ModelAttribute.link_diagram, unit.diagram.name)
                .attr(ModelAttribute.link_name, unit.name)

        } else if (unit is Diagram) {
            writer
                .attr(ModelAttribute.link, ModelAttribute.diagram)
                .attr(ModelAttribute.link_diagram, unit.name)
        } else error("a shape cannot link to a ${ClassNames.nameOf(unit.javaClass)}")
    }

    /**
     * A query without a root depict writes nothing at all. Depicts other than the root whose
     * entity has no relations are written first as standalone, non-main tables. The root follows
     * as the main table, and its joins carry the rest.
     */
    fun writeQuery(writer: XmlWriter, query: QueryModel) {
        val depict = query.root
        if (depict == null) {
            return
        }
        writer.open(ModelAttribute.query)
            .attr(ModelAttribute.id, query.key)
            .attr(ModelAttribute._name, query.name)
        if (query.isGroupBy) {
            writer.flag(ModelAttribute.groupby)
        }
        if (query.isConfirmed) {
            writer.flag(ModelAttribute.confirmed)
        }
        for (other in query.depicts) {
            // Identity comparison keeps the root out of this loop even if another depict would
            // compare equal to it.
            if (other !== depict && other.entity.relations.isEmpty()) {
                writeQueryTable(writer, other, null, false)
            }
        }
        writeQueryTable(writer, depict, null, true)
        writer.close(ModelAttribute.query)
    }

    /**
     * The entity must be a DiagramTable2, or the cast throws. For a joined table, the parent
     * relation, join type code and the child-to-parent attribute name pairs, encoded by
     * KeyValueCodec, are added.
     */
    private fun writeQueryTable(writer: XmlWriter, depict: Depict, join: TableJoin?, isMain: Boolean) {
        val entity: Entity = depict.entity
        val queryTable = entity as DiagramTable2
        writer.open(ModelAttribute.query_table)
            .attr(ModelAttribute.schema, TreeUnitHelper.schemaOfEntity(queryTable.table as TreeUnit).nameWithCatalog)
        writer.attr(ModelAttribute._name, queryTable.table)
        writer.attr(ModelAttribute.alias, queryTable.alias)
            .attr(ModelAttribute.x, depict.position.x)
            .attr(ModelAttribute.y, depict.position.y)
        if (isMain) {
            writer.flag(ModelAttribute.main_table)
        }
        if (join != null) {
            writer.attr(ModelAttribute.fk, join.parentRelation)
                .attr(ModelAttribute.type, join.joinType.code)
            if (join.columnPairs.isNotEmpty()) {
                writer.attr(
                    ModelAttribute.join_columns,
                    KeyValueCodec.encode(
                        join.columnPairs.map { it.child.getAttribute().name to it.parent.getAttribute().name }
                    )
                )
            }
        }
        // Numbering starts at 1 for every query table, so group ids are unique only within one
        // query_table element.
        writeQueryColumns(writer, queryTable.columns, null, 1)
        for (childJoin in queryTable.joins) {
            // !! throws if the diagram has no depict for a joined table. Each child recurses as a
            // non-main table nested inside its parent's element.
            val depictFor = depict.diagram.getDepictFor(childJoin.childTable as TreeUnit)!!
            writeQueryTable(writer, depictFor, childJoin, false)
        }
        writer.close(ModelAttribute.query_table)
    }

    /**
     * Writes the ticked query columns. Condition groups get sequential ids that
     * their members reference as group; returns the next free id.
     */
    private fun writeQueryColumns(writer: XmlWriter, columns: List<AbstractAttributeUnit>, group: Int?, nextId: Int): Int {
        // Example: ticked columns [A, G(B, C), D] with nextId 1 give A group null, then G id 1
        // with the counter moved to 2, then B and C with group 1, and D with group null. The call
        // returns 2. Unticked columns and their children are skipped.
        var id = nextId
        for (column in columns) {
            if (column.isTicked) {
                if (column is ConditionGroup) {
                    val groupId = id
                    // The counter advances before recursing, so groups nested inside this one
                    // receive later ids.
                    id++
                    writer
                        .open(ModelAttribute.column)
                        .attr(ModelAttribute.andor, column.condition)
                        .attr(ModelAttribute.id, groupId)
                        .attr(ModelAttribute.group, group)
                    writer.close(ModelAttribute.column)
                    id = writeQueryColumns(writer, column.getChildren2(), groupId, id)
                } else {
                    writer.open(ModelAttribute.column)
                    val attribute = column.getAttribute()
                    if (attribute != null) {
                        writer.attr(ModelAttribute._name, attribute.name)
                    }
                    writer.attr(ModelAttribute.alias, column.alias)
                    // A FunctionalAttribute may match several of these subtypes, and each match
                    // adds its own attribute. DiagramColumn adds rawName as filter,
                    // PatternAttribute2 adds its pattern as aggregate, and IndexAttribute adds asc
                    // or desc.
                    if (column is FunctionalAttribute) {
                        if (column is DiagramColumn) {
                            writer.attr(ModelAttribute.filter, column.rawName)
                        }

                        if (column is PatternAttribute2) {
                            writer.attr(ModelAttribute.aggregate, column.pattern)
                        }

                        if (column is IndexAttribute) {
                            writer.attr(ModelAttribute.orderby, if (column.isAscending) "asc" else "desc")
                        }
                    }
                    // group is null for top-level columns and holds the enclosing condition
                    // group's id otherwise.
                    writer.attr(ModelAttribute.group, group)
                    writer.close(ModelAttribute.column)
                }
            }
        }

        return id
    }

}
