package unnamed

/**
 * Dbms named "Turso", using QueryPlanDbms for plans.
 */
class TursoDbms : QueryPlanDbms("Turso") {
    companion object
}
