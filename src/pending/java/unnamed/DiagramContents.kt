package unnamed

class DiagramContents(
    val units: List<SqlGroup>,
    val labels: List<*>,
    val edges: List<*>,
    val pins: List<*>
) {
    /**
     * Sums the statement count of every unit's model.
     */
    fun countColumns() = units.sumOf { it.model.statementCount }
    fun countRelations() = units.sumOf { it.relations.size }
}
