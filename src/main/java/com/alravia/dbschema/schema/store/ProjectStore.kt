package com.alravia.dbschema.schema.store

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.ToDoFlag
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.DiagramGroup
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.ProjectType

import java.io.Writer

import unnamed.BrowseModel
import unnamed.writeDashboard
import unnamed.XmlTreeWriter
import unnamed.XmlWriter
import unnamed.Routine
import unnamed.QueryModel
import unnamed.TableType
import unnamed.ModelAttribute
import unnamed.Callout2
import unnamed.TreeUnitHelper
import unnamed.Shape3
import unnamed.ColorUtils
import unnamed.DiagramWriter
import unnamed.EditorTab

/**
 * Both constructor parameters are used only inside init and no fields are kept, so creating an
 * instance writes the document once; afterwards only saveDiagram is left to call on it.
 */
class ProjectStore(project: Project, w: Writer) {

    init {
        // This single XmlWriter wraps w for the whole document and is passed to every helper, so
        // nesting stays correct only if each startElement is matched by the endElement of the same
        // name in the same order.
        val xml = XmlWriter(w)
        // refresh() is called before any getter below, so every value written is read from the
        // project after its refresh.
        project.refresh()
        // The header is written raw before the root element; it declares UTF-8, which is the
        // encoding the Writer passed in has to produce.
        xml.write(XML_HEADER)
        xml.startElement(ModelAttribute.project).attribute(ModelAttribute._name, project.getName())
            .attribute(ModelAttribute.database, project.getDbId())
            .attribute(ModelAttribute.notation_strict, project.getNotationStrict())
        // A normal project is identified by its key in the id attribute; any other ProjectType
        // writes the type attribute instead and no id, so a reader tells them apart by which
        // attribute is present.
        if (project.getType() == ProjectType.normal) {
            xml.attribute(ModelAttribute.id, project.getKey())
        } else {
            xml.attribute(ModelAttribute.type, project.getType())
        }
        // The left-out-of-import value is turned into its string form, and an empty string is
        // replaced by null, so null is passed rather than an empty value.
        xml.attribute(ModelAttribute.left_out_of_import, project.getLeftOutOfImport().toString().ifEmpty { null })
        // These five settings are child text elements rather than attributes, so they come after
        // all project attributes; the comment, schemas and diagram groups follow as further
        // children.
        xml.textElement(ModelAttribute.sync_filter, project.getSyncFilter())
        xml.textElement(ModelAttribute.sync_init_script, project.getSyncInitScript())
        xml.textElement(ModelAttribute.ddl_pre_script, project.getDdlPreScript())
        xml.textElement(ModelAttribute.ddl_post_script, project.getDdlPostScript())
        xml.textElement(ModelAttribute.migration_folder, project.getMigrationFolder())
        writeComment(project, xml)
        // Within each schema the kinds are written in a fixed order: user data types, tables,
        // views, materialized views, sequences, procedures, functions, triggers, then rules.
        for (schema in project.getSchemas()) {
            xml.startElement(ModelAttribute.schema).attribute(ModelAttribute._name, schema.getName())
                .attribute(ModelAttribute.catalogname, schema.getCatalogName())
            if (schema.isVirtual()) {
                xml.flag(ModelAttribute.virtual)
            }
            xml.attribute(ModelAttribute.spec, schema.getSpecificationOptions())
                .attribute(ModelAttribute.options, schema.getOptions())
            // -1 marks an unset sync priority and is the only value left out; a priority of 3
            // writes sync_priority 3, while -1 writes nothing.
            if (schema.getSyncPriority() != -1) {
                xml.attribute(ModelAttribute.sync_priority, schema.getSyncPriority())
            }
            xml.textElement(ModelAttribute.pre_script, schema.getPreScript())
            xml.textElement(ModelAttribute.post_script, schema.getPostScript())
            writeComment(schema, xml)
            for (type in schema.getUserDataTypes()) {
                // The type object itself is passed as the name value, as are tables, views,
                // columns, groups and scripts below, whereas constraints, sequences and routines
                // pass getName().
                xml.startElement(ModelAttribute.udt).attribute(ModelAttribute._name, type)
                xml.attribute(ModelAttribute.udt_value_type, type.getValueType())
                xml.attribute(ModelAttribute.udt_precision, type.getPrecision())
                // The extension attribute is written only when a providing extension is set.
                if (type.getProvidedByExtension() != null) {
                    xml.attribute(ModelAttribute.udt_extension, type.getProvidedByExtension())
                }
                if (type.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                if (type.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, type.getSyncPriority())
                }
                // A user data type carries its own columns, written by the same routine as table
                // columns, before its script and comment.
                writeColumns(xml, type.getColumns())
                xml.textElement(ModelAttribute.udt_script, type.getScript())
                writeComment(type, xml)
                xml.endElement(ModelAttribute.udt)
            }
            for (table in schema.getTables()) {
                xml.startElement(ModelAttribute.table).attribute(ModelAttribute._name, table)
                    .attribute(ModelAttribute.prior, table.getPriorName())
                // A table with a super table records the parent's schema name with catalog and its
                // name, plus this table's discriminator.
                val superTable = table.getSuperTable()
                if (superTable != null) {
                    xml.attribute(ModelAttribute.super_table_schema, superTable.getSchema().getNameWithCatalog())
                        .attribute(ModelAttribute.super_table, superTable.getName())
                        .attribute(ModelAttribute.super_table_discriminator, table.getSuperTableDiscriminator())
                    // The comment of the inheritance is kept on the virtual super-table foreign key
                    val superTableKey = table.getForeignKeys().firstOrNull {
                        it.isVirtual() && it.getVirtualType() == Relation.VirtualType.SuperTable
                    }
                    // Only the first virtual foreign key of type SuperTable is looked at; if there
                    // is none, or its comment is null, empty or whitespace only, no
                    // super_table_comment is written.
                    if (superTableKey != null && !superTableKey.getComment().isNullOrBlank()) {
                        xml.attribute(ModelAttribute.super_table_comment, superTableKey.getComment())
                    }
                }
                if (table.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, table.getSyncPriority())
                }
                // PERMANENT is left out; every other TableType is written in the type attribute.
                if (table.getType() != TableType.PERMANENT) {
                    xml.attribute(ModelAttribute.type, table.getType())
                }
                // The generator settings test > -1, so a value of 0 is still written while -1 or
                // anything lower is not; generator_order below follows the same rule.
                if (table.getGeneratorRowsCount() > -1) {
                    xml.attribute(ModelAttribute.generator_rows, table.getGeneratorRowsCount())
                }
                if (table.getGeneratorOrder() > -1) {
                    xml.attribute(ModelAttribute.generator_order, table.getGeneratorOrder())
                }
                // The row count is a Long with the same rule: 0L is written, -1L is not.
                if (table.getRowCount() > -1L) {
                    xml.attribute(ModelAttribute.row_count, table.getRowCount())
                }
                if (table.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                // spec is written for every table, unlike the sentinel-guarded values above, and
                // is the last attribute before the comment and the child elements.
                xml.attribute(ModelAttribute.spec, table.getSpecificationOptions())
                writeComment(table, xml)
                // Children of a table come in this order: comment, columns, indexes, constraints,
                // user relations, then options and the pre and post scripts as text elements.
                writeColumns(xml, table.getColumns())
                writeIndexes(xml, table)
                for (constraint in table.getConstraints()) {
                    xml.startElement(ModelAttribute.constraint).attribute(ModelAttribute._name, constraint.getName())
                        .attribute(ModelAttribute.type, constraint.getType())
                    if (constraint.isVirtual()) {
                        xml.flag(ModelAttribute.virtual)
                    }
                    // Constraint options go in an attribute, while the constraint text goes into a
                    // string child element.
                    xml.attribute(ModelAttribute.options, constraint.getOptions())
                        .textElement(ModelAttribute.string, constraint.getText())
                    writeComment(constraint, xml)
                    xml.endElement(ModelAttribute.constraint)
                }
                writeRelations(xml, table)
                // For tables, options is a child text element, whereas schemas, constraints,
                // sequences and relations write options as an attribute.
                xml.textElement(ModelAttribute.options, table.getOptions())
                xml.textElement(ModelAttribute.pre_script, table.getPreScript())
                xml.textElement(ModelAttribute.post_script, table.getPostScript())
                xml.endElement(ModelAttribute.table)
            }
            // View columns are written inline with only name, data type, type schema, to-do marker
            // and comment; views get no indexes, unlike materialized views below.
            for (view in schema.getViews()) {
                xml.startElement(ModelAttribute.view).attribute(ModelAttribute._name, view)
                if (view.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                if (view.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, view.getSyncPriority())
                }
                writeComment(view, xml)
                xml.textElement(ModelAttribute.view_script, view.getScript())
                for (column in view.getAttributes()) {
                    // typeSchemaOf yields null when the column has no user data type, so the
                    // type_schema value is null for plain columns.
                    xml.startElement(ModelAttribute.column).attribute(ModelAttribute._name, column)
                        .attribute(ModelAttribute.type, column.getDataType())
                        .attribute(ModelAttribute.type_schema, typeSchemaOf(column))
                    if (column.getToDo() != ToDoFlag.Unset) {
                        xml.attribute(ModelAttribute.todo, column.getToDo())
                    }
                    writeComment(column, xml)
                    xml.endElement(ModelAttribute.column)
                }
                writeRelations(xml, view)
                xml.endElement(ModelAttribute.view)
            }
            // Materialized views follow the view layout and add writeIndexes between the columns
            // and the relations.
            for (view in schema.getMaterializedViews()) {
                xml.startElement(ModelAttribute.materialized_view).attribute(ModelAttribute._name, view)
                if (view.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                if (view.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, view.getSyncPriority())
                }
                writeComment(view, xml)
                xml.textElement(ModelAttribute.view_script, view.getScript())
                for (column in view.getAttributes()) {
                    xml.startElement(ModelAttribute.column).attribute(ModelAttribute._name, column)
                        .attribute(ModelAttribute.type, column.getDataType())
                        .attribute(ModelAttribute.type_schema, typeSchemaOf(column))
                    if (column.getToDo() != ToDoFlag.Unset) {
                        xml.attribute(ModelAttribute.todo, column.getToDo())
                    }
                    writeComment(column, xml)
                    xml.endElement(ModelAttribute.column)
                }
                writeIndexes(xml, view)
                writeRelations(xml, view)
                xml.endElement(ModelAttribute.materialized_view)
            }
            // Sequences store only name, virtual flag, options and comment; no sync priority is
            // written for them.
            for (sequence in schema.getSequences()) {
                xml.startElement(ModelAttribute.sequence).attribute(ModelAttribute._name, sequence.getName())
                if (sequence.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                xml.attribute(ModelAttribute.options, sequence.getOptions())
                writeComment(sequence, xml)
                xml.endElement(ModelAttribute.sequence)
            }
            // Procedures and functions share one layout: key, system value, params_known through
            // booleanAttribute, text, comment, then the parameters from writeRoutineParameters.
            for (procedure in schema.getProcedures()) {
                xml.startElement(ModelAttribute.procedure).attribute(ModelAttribute._name, procedure.getName())
                    .attribute(ModelAttribute.id, procedure.getKey())
                    .attribute(ModelAttribute.isSystem, procedure.isSystem())
                    .booleanAttribute(ModelAttribute.params_known, procedure.isParametersKnown())
                if (procedure.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                if (procedure.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, procedure.getSyncPriority())
                }
                xml.textElement(ModelAttribute.string, procedure.getText())
                writeComment(procedure, xml)
                writeRoutineParameters(xml, procedure)
                xml.endElement(ModelAttribute.procedure)
            }
            for (function in schema.getFunctions()) {
                xml.startElement(ModelAttribute.function).attribute(ModelAttribute._name, function.getName())
                    .attribute(ModelAttribute.id, function.getKey())
                    .attribute(ModelAttribute.isSystem, function.isSystem())
                    .booleanAttribute(ModelAttribute.params_known, function.isParametersKnown())
                if (function.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                if (function.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, function.getSyncPriority())
                }
                xml.textElement(ModelAttribute.string, function.getText())
                writeComment(function, xml)
                writeRoutineParameters(xml, function)
                xml.endElement(ModelAttribute.function)
            }
            // Triggers and rules record their owning table as an attribute; rules write neither a
            // system value nor a sync priority.
            for (trigger in schema.getTriggers()) {
                xml.startElement(ModelAttribute.trigger).attribute(ModelAttribute._name, trigger.getName())
                    .attribute(ModelAttribute.table, trigger.getOwningTable())
                    .attribute(ModelAttribute.id, trigger.getKey())
                    .attribute(ModelAttribute.isSystem, trigger.isSystem())
                if (trigger.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                if (trigger.getSyncPriority() != -1) {
                    xml.attribute(ModelAttribute.sync_priority, trigger.getSyncPriority())
                }
                xml.textElement(ModelAttribute.string, trigger.getText())
                writeComment(trigger, xml)
                xml.endElement(ModelAttribute.trigger)
            }
            for (rule in schema.getRules()) {
                xml.startElement(ModelAttribute.rule).attribute(ModelAttribute._name, rule.getName())
                    .attribute(ModelAttribute.table, rule.getOwningTable())
                    .attribute(ModelAttribute.id, rule.getKey())
                if (rule.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                xml.textElement(ModelAttribute.string, rule.getText())
                writeComment(rule, xml)
                xml.endElement(ModelAttribute.rule)
            }
            xml.endElement(ModelAttribute.schema)
        }
        // Diagram groups come after all schemas but still inside the project element, which is
        // closed only once the whole drawing tree is written.
        for (group in project.getDiagramGroups()) {
            writeDrawing(xml, group)
        }
        xml.endElement(ModelAttribute.project)
        // close() follows the closing of the root element; nothing writes to xml after it.
        xml.close()
    }

    /**
     * Walks the drawing tree depth first: a DiagramGroup opens its element, recurses into each
     * child diagram or subgroup in order and then closes it. A Diagram goes to saveDiagram, and a
     * drawing that is neither writes nothing.
     */
    private fun writeDrawing(w: XmlWriter, drawing: Drawing) {
        if (drawing is DiagramGroup) {
            w.startElement(ModelAttribute.diagram_group).attribute(ModelAttribute._name, drawing.getName())
                .attribute(ModelAttribute.id, drawing.getKey())
            for (child in drawing.getChildrenDiagramsOrGroups()) {
                writeDrawing(w, child)
            }
            w.endElement(ModelAttribute.diagram_group)
        } else if (drawing is Diagram) {
            saveDiagram(w, drawing)
        }
    }

    /**
     * Writes one diagram element with its settings as attributes and flags, then the following
     * children: comment, entities, free callouts, shapes, groups, scripts, browsers, queries,
     * dashboards and kept elements. It is public and needs only an open XmlWriter, so a single
     * diagram can be written this way.
     */
    fun saveDiagram(w: XmlWriter, diagram: Diagram) {
        w.startElement(ModelAttribute.diagram).attribute(ModelAttribute._name, diagram.getName())
            .attribute(ModelAttribute.id, diagram.getKey())
            .attribute(ModelAttribute.hide_fks, diagram.getHiddenRelationNames())
        // Each boolean setting is written as a flag only when true, so a false setting leaves no
        // trace in the element.
        if (diagram.isConfirmed()) {
            w.flag(ModelAttribute.confirmed)
        }
        if (diagram.isJoinedRouting()) {
            w.flag(ModelAttribute.joined_routing)
        }
        if (diagram.isShowDeducedFks()) {
            w.flag(ModelAttribute.deduced_fks)
        }
        if (diagram.isShowDataType()) {
            w.flag(ModelAttribute.show_column_type)
        }
        if (diagram.isShowSchemaName()) {
            w.flag(ModelAttribute.show_schema_name)
        }
        if (diagram.isShowPageBorders()) {
            w.flag(ModelAttribute.show_page_borders)
        }
        if (diagram.isShowPhysicalName()) {
            w.flag(ModelAttribute.show_physical_name)
        }
        if (diagram.isShowPhysicalDictionaryName()) {
            w.flag(ModelAttribute.show_physical_dictionary_name)
        }
        w.attribute(ModelAttribute.show_relation, diagram.getLineTextType())
        val backgroundColor = diagram.getBackgroundColor()
        // The color attribute appears only when the diagram has a background color, formatted
        // through ColorUtils.
        if (backgroundColor != null) {
            w.attribute(ModelAttribute.color, ColorUtils.format(backgroundColor))
        }
        writeComment(diagram, w)
        for (d in diagram.getDiagramDepicts()) {
            val entity = d.getEntity()
            // Each depicted entity is identified by its schema name with catalog, taken from
            // TreeUnitHelper.schemaOf, and its name, then placed by color and x, y position.
            w.startElement(ModelAttribute.entity)
                .attribute(ModelAttribute.schema, TreeUnitHelper.schemaOf(entity).getNameWithCatalog())
                .attribute(ModelAttribute._name, d.getEntity())
            w.attribute(ModelAttribute.color, ColorUtils.format(d.getColor()))
                .attribute(ModelAttribute.x, d.getPosition().getX())
                .attribute(ModelAttribute.y, d.getPosition().getY())
            if (d.getMarksFlowColumns()) {
                w.flag(ModelAttribute.mark_flow_columns)
            }
            // Column children are written only when the depict hides or expands some attributes;
            // otherwise the entity gets none. Example: hidden {b}, expanded {} and visible [a, c]
            // gives column elements a and c, neither flagged expanded.
            if (!d.getHiddenAttributes().isEmpty() || !d.getExpandedAttributes().isEmpty()) {
                for (a in d.getVisibleAttributes()) {
                    w.startElement(ModelAttribute.column).attribute(ModelAttribute._name, a.getNameWithPath())
                    if (d.getExpandedAttributes().contains(a)) {
                        w.flag(ModelAttribute.expanded)
                    }
                    w.endElement(ModelAttribute.column)
                }
                // If every attribute is hidden, the visible list is empty, no column child is
                // written, and hide_all records that state.
                if (d.getVisibleAttributes().isEmpty()) {
                    w.flag(ModelAttribute.hide_all)
                }
            }
            for (cf in diagram.getCallouts()) {
                // Callouts are matched to this depict by identity, and withPointer is true when
                // the callout targets something other than the depict's own entity.
                if (cf.getOwner() === d) {
                    writeCallout(w, cf, cf.getTarget() !== d.getEntity())
                }
            }
            w.endElement(ModelAttribute.entity)
        }
        // Callouts not attached to any entity or group
        for (cf in diagram.getCallouts()) {
            if (cf.getOwner() == null) {
                writeCallout(w, cf, false)
            }
        }
        // The diagram is passed along with each shape to the shape writer.
        for (s in diagram.getShapes()) {
            writeShape(w, diagram, s)
        }
        for (t in diagram.getGroups()) {
            // Each group lists its members by schema and name only, in the order of
            // getSortedDepicts; their positions and colors are stored with the diagram's entity
            // elements above.
            w.startElement(ModelAttribute.group).attribute(ModelAttribute._name, t)
                .attribute(ModelAttribute.color, ColorUtils.format(t.getColor()))
            writeComment(t, w)
            for (p in t.getSortedDepicts()) {
                val entity = p.getEntity()
                w.startElement(ModelAttribute.entity)
                    .attribute(ModelAttribute.schema, TreeUnitHelper.schemaOf(entity).getNameWithCatalog())
                    .attribute(ModelAttribute._name, p.getEntity())
                w.endElement(ModelAttribute.entity)
            }
            for (cf in diagram.getCallouts()) {
                // Group callouts use the same identity match; withPointer is false only when the
                // callout targets the group itself.
                if (cf.getOwner() === t) {
                    writeCallout(w, cf, cf.getTarget() !== t)
                }
            }
            w.endElement(ModelAttribute.group)
        }
        for (s in diagram.getScripts()) {
            // Scripts with null or empty text are skipped entirely, even when they have a file,
            // key or comment; so is a script kept inline whose text reaches EditorTab.lineLimit.
            if (!s.getText().isNullOrEmpty() && (s.getFile() != null || EditorTab.lineLimit.fits(s.getText()))) {
                w.startElement(ModelAttribute.script).attribute(ModelAttribute._name, s)
                    .attribute(ModelAttribute.id, s.getKey())
                w.attribute(ModelAttribute.language, s.getLanguage())
                if (s.isConfirmed()) {
                    w.flag(ModelAttribute.confirmed)
                }
                // A script kept in a file stores the file's URI and no text; an inline script
                // stores its text in a string child element.
                val file = s.getFile()
                if (file == null) {
                    w.textElement(ModelAttribute.string, s.getText())
                } else {
                    w.attribute(ModelAttribute.file, file.toURI())
                }
                writeComment(s, w)
                w.endElement(ModelAttribute.script)
            }
        }
        for (t in diagram.getBrowses()) {
            // A browser with no tables is skipped entirely, including its key, name and flags.
            if (!t.getTables().isEmpty()) {
                w.startElement(ModelAttribute.browser).attribute(ModelAttribute.id, t.getKey())
                    .attribute(ModelAttribute._name, t)
                    .booleanAttribute(ModelAttribute.confirm_updates, t.isConfirmUpdates())
                if (t.isConfirmed()) {
                    w.flag(ModelAttribute.confirmed)
                }
                for (bt in t.getTables()) {
                    writeBrowseTable(w, bt)
                }
                w.endElement(ModelAttribute.browser)
            }
        }
        // Queries, dashboards and kept elements come last among the diagram's children, each
        // written by its own helper.
        for (d in diagram.getQueries()) {
            DiagramWriter.writeQuery(w, d)
        }
        for (d in diagram.getDashboards()) {
            writeDashboard(w, d)
        }
        // Kept elements are written back as element trees through XmlTreeWriter.
        for (e in diagram.getKeptElements()) {
            XmlTreeWriter.writeElement(w, e)
        }
        w.endElement(ModelAttribute.diagram)
    }

    /**
     * Input parameters record name, JDBC type, type name and in/out mode, while result parameters
     * record the same without the mode; each parameter element is opened and closed in one chain.
     */
    private fun writeRoutineParameters(xml: XmlWriter, routine: Routine) {
        for (rp in routine.getInputParameters()) {
            xml.startElement(ModelAttribute.input_param).attribute(ModelAttribute._name, rp.getName())
                .attribute(ModelAttribute.jt, rp.getJdbcType()).attribute(ModelAttribute.type, rp.getTypeName())
                .attribute(ModelAttribute.inOut, rp.getInOut()).endElement(ModelAttribute.input_param)
        }
        for (rp in routine.getResultParameters()) {
            xml.startElement(ModelAttribute.result_param).attribute(ModelAttribute._name, rp.getName())
                .attribute(ModelAttribute.jt, rp.getJdbcType()).attribute(ModelAttribute.type, rp.getTypeName())
                .endElement(ModelAttribute.result_param)
        }
    }

    // Only user-defined relations are stored; the others are rebuilt from the schema
    private fun writeRelations(xml: XmlWriter, t: AbstractTable) {
        for (fk in t.getRelations()) {
            if (fk.getVirtualType() == Relation.VirtualType.User) {
                // The virtual flag is checked on its own, so a user relation may be stored with or
                // without it.
                xml.startElement(ModelAttribute.fk).attribute(ModelAttribute._name, fk)
                if (fk.isVirtual()) {
                    xml.flag(ModelAttribute.virtual)
                }
                xml.attribute(ModelAttribute.to_schema, fk.getTargetEntity().getSchema().getNameWithCatalog())
                    .attribute(ModelAttribute.to_table, fk.getTargetEntity())
                // Relation type, mandatory, cardinality and the logical range are written only
                // when TreeUnitHelper.isLogical holds for the relation's entity.
                if (TreeUnitHelper.isLogical(fk.getEntity())) {
                    xml.attribute(ModelAttribute.type, fk.getRelationType())
                    xml.booleanAttribute(ModelAttribute.mandatory, fk.isLogicalMandatory())
                    xml.attribute(ModelAttribute.cardinality, fk.getRelationCardinality())
                    xml.attribute(ModelAttribute.range_from, fk.getLogicalRangeFrom())
                    xml.attribute(ModelAttribute.range_to, fk.getLogicalRangeTo())
                }
                // The actions are compared to noAction by identity, and only another action is
                // written, so the default leaves out delete_action and update_action.
                if (fk.getDeleteAction() !== ForeignKeyAction.noAction) {
                    xml.attribute(ModelAttribute.delete_action, fk.getDeleteAction())
                }
                if (fk.getUpdateAction() !== ForeignKeyAction.noAction) {
                    xml.attribute(ModelAttribute.update_action, fk.getUpdateAction())
                }
                xml.attribute(ModelAttribute.options, fk.getOptions())
                // Source and target columns are paired by position, and the loop stops at the
                // shorter list: sources [a, b, c] with targets [x, y] write only a to x and b to
                // y.
                val fromCols: Iterator<Column?> = fk.getSourceAttributes().iterator()
                val toCols: Iterator<Column?> = fk.getTargetAttributes().iterator()
                while (fromCols.hasNext() && toCols.hasNext()) {
                    val fromColumn = fromCols.next()
                    val toColumn = toCols.next()
                    xml.startElement(ModelAttribute.fk_column)
                    // A null column on either side still produces an fk_column element, just
                    // without the name or pk attribute for that side.
                    if (fromColumn != null) {
                        xml.attribute(ModelAttribute._name, fromColumn.getNameWithPath())
                    }
                    if (toColumn != null) {
                        xml.attribute(ModelAttribute.pk, toColumn.getNameWithPath())
                    }
                    // Each column pair is an empty element with attributes only, ended by
                    // closeEmptyElement instead of endElement.
                    xml.closeEmptyElement()
                }
                writeComment(fk, xml)
                xml.endElement(ModelAttribute.fk)
            }
        }
    }

    companion object {
        /**
         * The XML declaration written raw at the start of the document, stating UTF-8 and ending
         * in a newline.
         */
        const val XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"

        /**
         * The constructor and saveDiagram both send every comment through this helper to
         * DiagramWriter, so each unit type's comment is stored the same way.
         */
        fun writeComment(unit: TreeUnit, xml: XmlWriter) {
            DiagramWriter.writeComment(unit, xml)
        }

        /**
         * Writes a query element with its name, a confirmed flag when set, and its SQL in a string
         * child element.
         */
        fun writeQuery(xml: XmlWriter, query: QueryModel) {
            xml.startElement(ModelAttribute.query).attribute(ModelAttribute._name, query)
            if (query.isConfirmed()) {
                xml.flag(ModelAttribute.confirmed)
            }
            xml.textElement(ModelAttribute.string, query.getSqlQuery())
            xml.endElement(ModelAttribute.query)
        }

        /**
         * Columns, indexes, callouts, shapes and browsed tables are written in full by
         * DiagramWriter, the comment with its tags.
         */
        private fun writeColumns(xml: XmlWriter, columns: List<Column>) {
            DiagramWriter.writeColumns(xml, columns)
        }

        /**
         * Returns the schema name with catalog of the column's user data type; each call in the
         * chain is null-safe, so a null at any step gives null.
         */
        private fun typeSchemaOf(column: Column): String? {
            return column.getUserDataType()?.getSchema()?.getNameWithCatalog()
        }

        /**
         * Takes an AbstractTable, so the same call serves both tables and materialized views.
         */
        private fun writeIndexes(xml: XmlWriter, table: AbstractTable) {
            DiagramWriter.writeIndexes(xml, table)
        }

        /**
         * withPointer is chosen by the caller: callouts with an owner get true when they target
         * something other than that owner, and free callouts always get false.
         */
        private fun writeCallout(xml: XmlWriter, callout: Callout2, withPointer: Boolean) {
            DiagramWriter.writeCallout(xml, callout, withPointer)
        }

        /**
         * The drawing is passed through so DiagramWriter receives the diagram that owns the shape.
         */
        private fun writeShape(xml: XmlWriter, drawing: Drawing, shape: Shape3) {
            DiagramWriter.writeShape(xml, drawing, shape)
        }

        private fun writeBrowseTable(xml: XmlWriter, table: BrowseModel) {
            DiagramWriter.writeBrowseTable(xml, table)
        }
    }
}
