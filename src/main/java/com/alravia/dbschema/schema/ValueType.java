/*
 * Concrete value types, each paired with a GenericValueType category and an int code. getSuperType
 * groups types by category, getJavaType exposes the code, and fromJavaType maps a code back to a
 * constant through the Companion converter.
 */
package com.alravia.dbschema.schema;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.JvmStatic;

import unnamed.JdbcTypeConverter;

public enum ValueType {
    BOOLEAN(GenericValueType.BOOLEAN, 16),

    DATE(GenericValueType.DATE, 91),
    BINARY(GenericValueType.BINARY, -2),
    LONG_BINARY(GenericValueType.BINARY, -4),
    XML(GenericValueType.BINARY, 2009),
    CLOB(GenericValueType.STRING, 12),
    UUID(GenericValueType.UUID, 2006),
    JSON(GenericValueType.MAP, 12),
    ARRAY(GenericValueType.ARRAY, 2003),
    OBJECT(GenericValueType.MAP, 2000),
    STRUCT(GenericValueType.MAP, 2002),
    ENUM(GenericValueType.ARRAY, 2003),

    SHORT(GenericValueType.NUMBER, 2),
    INTEGER(GenericValueType.NUMBER, 4),
    LONG(GenericValueType.NUMBER, -5),
    DOUBLE(GenericValueType.NUMBER, 3),
    FLOAT(GenericValueType.NUMBER, 6),
    NUMERIC(GenericValueType.NUMBER, 2),

    VARCHAR(GenericValueType.STRING, 12),
    NVARCHAR(GenericValueType.STRING, -9),
    CHAR(GenericValueType.STRING, 1),
    TIME(GenericValueType.DATE, 91),
    TIMESTAMP(GenericValueType.DATE, 93),
    INTERVAL(GenericValueType.DATE, 93),

    NVL(GenericValueType.STRING, 0),
    OTHER(GenericValueType.STRING, 1111);

    public static final JdbcTypeConverter Companion = JdbcTypeConverter.INSTANCE;
    private final GenericValueType genericType;
    /**
     * Codes are not unique: CLOB, JSON and VARCHAR all use 12, ARRAY and ENUM use 2003, SHORT and
     * NUMERIC use 2, DATE and TIME use 91, and TIMESTAMP and INTERVAL use 93. A code alone
     * therefore cannot tell those constants apart.
     */
    private final int javaCode;

    ValueType(GenericValueType genericType, int javaCode) {
        this.genericType = genericType;
        this.javaCode = javaCode;
    }

    public final GenericValueType getSuperType() {
        return genericType;
    }

    public final int getJavaType() {
        return javaCode;
    }

    private static final EnumEntries<ValueType> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ValueType> getEntries() {
        return allEntries;
    }

    /**
     * Looks the code up in the Companion converter, which decides the constant returned for a
     * shared or unknown code.
     */
    @JvmStatic
    public static final ValueType fromJavaType(int jdbcType){
        return Companion.fromJdbcType(jdbcType);
    }
}
