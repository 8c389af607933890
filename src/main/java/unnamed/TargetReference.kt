package unnamed

/** A throwable already written elsewhere in the report, named by its [targetId]. */
data class TargetReference(val targetId: Int) : ElementHandle {
    override fun toString(): String = "Reference(targetId=$targetId)"
}
