package com.alravia.dbschema.schema;

/**
 * Kind of an index. Keys and unique indexes refuse duplicate values; partition, cluster, sort and
 * the two database-specific kinds describe storage.
 */
public enum IndexType {
    NORMAL("NORMAL", "index", false),
    PRIMARY_KEY("PRIMARY_KEY", "key", true),
    UNIQUE_KEY("UNIQUE_KEY", "key", true),
    UNIQUE_INDEX("UNIQUE_INDEX", "index", true),
    PARTITION("PARTITION", "storage", false),
    CLUSTER("CLUSTER", "storage", false),
    SORT("SORT", "storage", false),
    INDEX1("INDEX1", "index", false),
    INDEX2("INDEX2", "index", false);

    private final String text;
    private final String category;
    private final boolean unique;

    IndexType(String text, String category, boolean unique) {
        this.text = text;
        this.category = category;
        this.unique = unique;
    }

    public boolean isUnique() {
        return unique;
    }

    /**
     * Keys, indexes and storage options form three categories; two types of the same category
     * can stand for one another when models are compared.
     */
    public String getCategory() {
        return category;
    }

    public static IndexType fromString(String s) {
        if (s == null) return NORMAL;
        for (IndexType type : values()) {
            if (type.text.equalsIgnoreCase(s)) return type;
        }
        return NORMAL;
    }

    @Override
    public String toString() {
        return text;
    }
}
