/*
 * DBMS definition named "Turso", built on QueryPlanDbms.
 */
package unnamed;

public final class TursoDbms extends QueryPlanDbms {
    public static final TursoCompanion Companion = new TursoCompanion(null);

    public TursoDbms() { super("Turso"); }
}
