package unnamed

/** A named chart field with its series points. */
internal class ChartField(
    val name: String,
    val field: BiChannel,
    val values: List<PivotPoint>,
)
