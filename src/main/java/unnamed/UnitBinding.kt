package unnamed

/**
 * A binding of a channel to a column, with the fields that it leaves out.
 */
class UnitBinding(
    /** The channel that is bound. */
    val kind: EncodingChannel,
    /** The name of the binding. */
    val label: String,
    /** The cardinality of the binding. */
    val type: Cardinality,
    /** Whether the binding must be filled. */
    val required: Boolean,
    /** The fields that are left out. */
    val excluded: List<ChartOption>,
) {

    /** The present fields of [used], without the excluded ones. */
    fun missingFrom(used: BiChannel): Set<ChartOption> = used.presentFields() - excluded.toSet()
}
