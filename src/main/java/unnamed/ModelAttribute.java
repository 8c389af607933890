/*
 * Fixed set of attribute names for the model file. They cover schema objects, columns, keys,
 * scripts, diagrams, queries, generators and permission data. The constants are declared in
 * lowercase, snake_case and camelCase forms. getEntries hands out the Kotlin EnumEntries list of
 * all of them in declaration order. Declaration order fixes each constant's ordinal, so inserting
 * a constant shifts the ordinal and list position of every later one.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enumeration of XML attribute names as they appear in the model file.
 */
public enum ModelAttribute {

    no, project, schema, table, column,
    _name,
    prior, comment, comment_tag, type,
    cardinality, range_from, range_to, sync_priority,
    jt, length, mandatory, unsigned,
    autoincrement, inOut, schema_prefix_table, functional, computed,
    definition, spec, defo_constraint, defo, enumeration,
    check, check_name, xml, version, encoding,
    id, column_options, type_options, type_extra,
    type_schema, identity, content_type, decimal,
    index, unique,
    options, pre_script, post_script,
    constraint, fk, fk_column, fk_out, to_schema, to_table, file,
    delete_action, update_action, pk, start, sequence,
    procedure, trigger, rule, function, sort, suffix, diagram_group, diagram,
    language, groovy, entity, x, y, group,
    browser, browse_table,
    query, query_table, main_table, join_columns, width, height,
    record_view, filter, on , database, script, string,
    udt, udt_script, udt_java_type, udt_value_type, udt_precision, udt_extension, view, materialized_view,
    view_script, groupby, orderby, andor, asc, color, virtual, hide_fks,
    hide_all, joined_routing, deduced_fks, catalogname, callout, pointer, isSystem,
    aggregate, show_schema_name, show_column_type,
    show_relation, show_page_borders, show_physical_name, show_physical_dictionary_name, confirmed, todo,
    regexp, seed, regexp_nulls, generator_rows, generator_order, column_count, row_count, alias, template,
    sync_filter, sync_init_script, confirm_updates, notation_strict, input_param, result_param,
    params_known, data, ddl_pre_script, ddl_post_script, migration_folder, shape, line, style, direction,
    kind, process_id,
    link, link_schema, link_table, link_diagram, link_name,
    operations, columns, control, generated,
    mark_flow_columns,
    super_table_schema, super_table, super_table_discriminator, super_table_comment,
    expanded, connector, value,

    // permission data
    permission_plan, user, role, member_of,
    grant, privileges, grant_option, auth, host,
    /**
     * The list ends with left_out_of_import and layout. A new constant appended after them leaves
     * every existing ordinal unchanged.
     */
    left_out_of_import, layout
    ;

    /**
     * Built once from values() when the class initialises, so it holds every constant in
     * declaration order. getEntries returns this same instance on each call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
