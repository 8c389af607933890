/*
 * Copies settings from an incoming column, table, user data type or constraint onto an existing
 * one and reports whether anything changed. Each update function snapshots the existing unit's
 * fields into a list, copies fields from the incoming unit, merges comment tags, and then compares
 * a fresh snapshot with the first. With force false, content such as the data type, script, text
 * and comment is kept, and only the DBMS import tags keep their existing values.
 */
@file:JvmName("UnitSyncer")

package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.UserDataType

fun updateColumn(e: Column, r: Column, force: Boolean): Boolean {
    // The snapshot is taken before any setter runs, and the result is true when any listed field
    // differs afterwards under List equality.
    val was = columnState(e)
    if (force) {
        e.dataType = r.dataType
        e.length = r.length
        e.setDecimal(r.decimal)
        e.isMandatory = r.isMandatory
        e.isUnsigned = r.isUnsigned
        e.setIdentity(r.identity)
        e.setDefaultValue(r.defaultValue)
        e.enumeration = r.enumeration
        e.setTypeOptions(r.typeOptions)
        e.setDefinition(r.definition)
        e.comment = r.comment
    }
    // Without force, the existing options stay when the incoming column's spec is computed. With
    // force, the options are always copied.
    if (force || r.spec != AttributeSpec.computed) {
        e.setOptions(r.options)
    }
    e.spec = r.spec
    e.isVirtual = r.isVirtual
    e.toDo = r.toDo
    e.associatedSequence = r.associatedSequence
    copyCommentTags(e, r, force)
    return columnState(e) != was
}

private fun columnState(c: Column): List<Any?> = listOf(
    c.dataType, c.length, c.decimal, c.isMandatory, c.isUnsigned, c.identity,
    c.defaultValue, c.enumeration, c.typeOptions, c.definition, c.comment,
    c.options, c.spec, c.isVirtual, c.toDo, c.associatedSequence, c.commentTags
)

fun updateTable(e: Table, r: Table, force: Boolean): Boolean {
    val was = tableState(e)
    if (force) {
        e.comment = r.comment
    }
    e.setOptions(r.options.emptyToNull())
    e.setSpecificationOptions(r.specificationOptions)
    e.setPreScript(r.preScript.emptyToNull())
    e.postScript = r.postScript.emptyToNull()
    e.setSuperTable(r.superTable)
    e.setSuperTableDiscriminator(r.superTableDiscriminator.emptyToNull())
    e.setVirtual(r.isVirtual)
    copyCommentTags(e, r, force)
    return tableState(e) != was
}

private fun tableState(t: Table): List<Any?> = listOf(
    t.comment, t.options, t.specificationOptions, t.preScript, t.postScript,
    t.superTable, t.superTableDiscriminator, t.isVirtual, t.commentTags
)

fun updateUserDataType(e: UserDataType, r: UserDataType, force: Boolean): Boolean {
    val was = userDataTypeState(e)
    if (force) {
        e.script = r.script
        e.comment = r.comment
    }
    e.isVirtual = r.isVirtual
    e.precision = r.precision
    e.valueType = r.valueType
    copyCommentTags(e, r, force)
    return userDataTypeState(e) != was
}

private fun userDataTypeState(u: UserDataType): List<Any?> = listOf(
    u.script, u.comment, u.isVirtual, u.precision, u.valueType, u.commentTags
)

fun updateConstraint(e: Constraint, r: Constraint, force: Boolean): Boolean {
    val was = constraintState(e)
    if (force) {
        e.text = r.text
        e.type = r.type
        e.comment = r.comment
    }
    e.options = r.options
    e.isVirtual = r.isVirtual
    copyCommentTags(e, r, force)
    return constraintState(e) != was
}

private fun constraintState(c: Constraint): List<Any?> = listOf(
    c.text, c.type, c.comment, c.options, c.isVirtual, c.commentTags
)

private fun copyCommentTags(existing: AbstractUnit, incoming: AbstractUnit, force: Boolean) {
    // The merge starts from the incoming tags, and key order follows the incoming map.
    val merged = LinkedHashMap<String, String>(incoming.commentTags)
    // An unforced merge overrides only the import-tag keys with the existing unit's values. For
    // example, incoming {a=1, b=2}, existing {b=9} and import tags [a, b] give {b=9}.
    if (!force) {
        // The cast throws ClassCastException when the existing unit is not a DbUnit.
        for (key in Dbms.forUnit(existing as DbUnit).importTagsList()) {
            val value = existing.commentTags[key]
            if (value == null) merged.remove(key) else merged[key] = value
        }
    }
    existing.commentTags = merged
}
