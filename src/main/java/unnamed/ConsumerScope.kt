/*
 * Keys ApprovalStore's approvals by consumer and scope, using data-class equality.
 */
package unnamed

internal data class ConsumerScope(
    val consumer: CallerRole,
    val scope: String,
) {
    override fun toString(): String = "Scope(consumer=$consumer, scope=$scope)"
}
