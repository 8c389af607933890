package com.alravia.dbschema.schema;

/**
 * A foreign key proposed from a query on the database: the query it came from, whether it could
 * be made and why not, and whether the user chose to create it.
 */
public class VirtualForeignKeySuggestion {

    /** Higher ranks are listed first. */
    public enum Status {
        SUCCEED(1),
        ERROR(0);

        private final int rank;

        Status(int rank) {
            this.rank = rank;
        }

        public int rank() {
            return rank;
        }
    }

    private final String query;
    private final ForeignKey foreignKey;
    private final String errorString;
    private boolean selected;

    public VirtualForeignKeySuggestion(String query, ForeignKey foreignKey, String errorString) {
        this.query = query;
        this.foreignKey = foreignKey;
        this.errorString = errorString;
        this.selected = errorString == null;
    }

    public String getQuery() {
        return query;
    }

    public ForeignKey getForeignKey() {
        return foreignKey;
    }

    public String getErrorString() {
        return errorString;
    }

    public Status getStatus() {
        return errorString == null ? Status.SUCCEED : Status.ERROR;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected && errorString == null;
    }
}
