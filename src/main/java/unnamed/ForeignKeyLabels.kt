package unnamed

import com.alravia.dbschema.schema.ForeignKey

/**
 * A foreign key as the model tools name it to the caller: its table and its name, such as
 * "orders.fk_orders_customer", the same form the tools' items take.
 */
internal fun foreignKeyLabel(key: ForeignKey): String = "${key.entity.name}.${key.name}"
