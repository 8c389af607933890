package unnamed;

/**
 * Produces the SQL statement for a statement kind.
 */
public interface SqlStatementProvider {

    /**
     * One statement per kind.
     */
    String statementFor(StatementKind kind);
}
