package unnamed;

/**
 * Kind of a table; the text is what the project file and the DDL carry, and TableTypeParser reads it back.
 */
public enum TableType {
    PERMANENT("TABLE"),
    GLOBAL_TEMPORARY("GLOBAL TEMPORARY"),
    LOCAL_TEMPORARY("LOCAL TEMPORARY"),
    SYSTEM_TABLE("SYSTEM TABLE"),
    PARTITION("PARTITION");

    private final String text;

    TableType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
