package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Join and subquery operators, each with a display label and SQL text.
 */
public enum SqlOperator {
    INNER_JOIN("Inner Join", "INNER JOIN", false),
    LEFT_OUTER_JOIN("Left Outer Join", "LEFT OUTER JOIN", false),
    FULL_OUTER_JOIN("Full Outer Join", "FULL OUTER JOIN", false),
    EXISTS("Exists", "EXISTS", true),
    NOT_EXISTS("Not Exists", "NOT EXISTS", true),
    IN("In", "IN", true),
    NOT_IN("Not In", "NOT IN", true);

    /**
     * Companion holder of lookup helpers.
     */
    public static final JoinTypeLookup Companion = JoinTypeLookup.INSTANCE;

    private final String label;
    private final String sql;
    /**
     * True for EXISTS, NOT EXISTS, IN and NOT IN, which need a subquery rather than a join.
     */
    private final boolean subquery;
    private static final EnumEntries<SqlOperator> entries = EnumEntriesKt.enumEntries(values());

    SqlOperator(String label, String sql, boolean subquery) {
        this.label = label;
        this.sql = sql;
        this.subquery = subquery;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getSql() {
        return this.sql;
    }

    public final boolean isSubquery() {
        return this.subquery;
    }

    /**
     * Only IN and NOT IN, a subset of the subquery operators.
     */
    public final boolean isInList() {
        return this == IN || this == NOT_IN;
    }

    /** The code of the operator in the project file: its name. */
    public final String getCode() {
        return name();
    }

    /** The SQL keyword. */
    public final String getKeyword() {
        return this.sql;
    }

    /** A subquery operator nests the joined table in a sub-select. */
    public final boolean isNested() {
        return this.subquery;
    }

    public final boolean isSubQuery() {
        return this.subquery;
    }

    /** IN and NOT IN compare a column of the outer table with the sub-select: column IN ( ... ). */
    public final boolean isSelfReferencing() {
        return isInList();
    }

    /**
     * Constants in declaration order.
     */
    public static EnumEntries<SqlOperator> getEntries() {
        return entries;
    }
}
