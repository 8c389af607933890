package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

import java.io.StringWriter

/**
 * A node of a validator: a group, a rule runner or a rule argument. Validates a unit and writes
 * any report into the writer; the items are its children in the validator's tree.
 */
interface UnitExporter {
    fun validate(unit: AbstractUnit, writer: StringWriter?): Boolean

    val items: List<UnitExporter>

    val isReady: Boolean

    val isMarkedForDeletion: Boolean

    fun reset()

    fun hasErrors(): Boolean

    fun process()

    fun isEnabled(): Boolean

    fun isValid(): Boolean
}
