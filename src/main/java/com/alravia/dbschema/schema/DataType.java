package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractUnit;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A data type of a database kind, as a column uses it: its name, its value type and whether it
 * takes a length, a length with decimals, or an enumeration.
 */
public class DataType extends AbstractUnit {

    /** A length or decimal that is not set. */
    public static final int DIS = -1;
    public static final int undefinedSize = DIS;
    public static final int noLength = DIS;
    /** A length given as "*", the largest the type takes. */
    public static final int WILDCARD_SIZE = -2;
    public static final int DEFAULT_TYPE_CODE = Types.VARCHAR;

    public static final Sizes Companion = new Sizes();

    private ValueType valueType;
    private Precision precision;
    private int javaType;
    private String pattern;
    private boolean preferred;
    private boolean serial;
    private int defaultLength = DIS;
    private int defaultDecimal = DIS;
    private List<String> aliases = new ArrayList<>();
    private List<ValueType> defaultFor = new ArrayList<>();
    private List<Pattern> regExMatchers = new ArrayList<>();
    private String updateCast;
    private TypeOptions options = TypeOptions.NONE;

    public DataType(String name, ValueType valueType, Precision precision) {
        super(name);
        this.valueType = valueType == null ? ValueType.OTHER : valueType;
        this.precision = precision == null ? Precision.NONE : precision;
        this.javaType = this.valueType.getJavaType();
    }

    public static int unsetSize() {
        return DIS;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public GenericValueType getGeneric() {
        return valueType.getSuperType();
    }

    public Precision getPrecision() {
        return precision;
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

    public int getJavaType() {
        return javaType;
    }

    public void setJavaType(int javaType) {
        this.javaType = javaType;
    }

    /**
     * How the type is written with its sizes, for example "decimal(%l,%d)"; null means name and
     * sizes in the usual form.
     */
    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public boolean isSerial() {
        return serial;
    }

    public void setSerial(boolean serial) {
        this.serial = serial;
    }

    public int getDefaultLength() {
        return defaultLength;
    }

    public void setDefaultLength(int defaultLength) {
        this.defaultLength = defaultLength;
    }

    public boolean hasDefoLegth() {
        return defaultLength != DIS;
    }

    public int getDefaultDecimal() {
        return defaultDecimal;
    }

    public void setDefaultDecimal(int defaultDecimal) {
        this.defaultDecimal = defaultDecimal;
    }

    public boolean hasDefoDecimal() {
        return defaultDecimal != DIS;
    }

    /** Other names of this type, as the types file lists them. */
    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
    }

    /** The value types for which this type is the one chosen. */
    public List<ValueType> getDefaultFor() {
        return defaultFor;
    }

    public void setDefaultFor(List<ValueType> defaultFor) {
        this.defaultFor = new ArrayList<>(defaultFor);
    }

    /** Expressions a column name is matched with to guess this type for it. */
    public List<Pattern> getRegExMatchers() {
        return regExMatchers;
    }

    public void setRegExMatchers(List<Pattern> regExMatchers) {
        this.regExMatchers = new ArrayList<>(regExMatchers);
    }

    /** The cast put around a value written into a column of this type, as in ?::json. */
    public String getUpdateCast() {
        return updateCast;
    }

    public void setUpdateCast(String updateCast) {
        this.updateCast = updateCast;
    }

    /** The options a column of this type may take after the type's name. */
    public TypeOptions getOptions() {
        return options;
    }

    public void setOptions(TypeOptions options) {
        this.options = options;
    }

    public boolean isNumeric() {
        return valueType.getSuperType() == GenericValueType.NUMBER;
    }

    public boolean isText() {
        return valueType.getSuperType() == GenericValueType.STRING && valueType != ValueType.CHAR;
    }

    public boolean isChar() {
        return valueType == ValueType.CHAR;
    }

    public boolean isDate() {
        return valueType == ValueType.DATE || valueType == ValueType.TIMESTAMP;
    }

    public boolean isTime() {
        return valueType == ValueType.TIME;
    }

    public boolean isUUID() {
        return valueType == ValueType.UUID;
    }

    public boolean isBoolean() {
        return valueType == ValueType.BOOLEAN;
    }

    public boolean isBlobOrSimilar() {
        return valueType.getSuperType() == GenericValueType.BINARY || valueType == ValueType.CLOB;
    }

    public boolean isJsonObject() {
        return valueType == ValueType.JSON || valueType == ValueType.OBJECT || valueType == ValueType.STRUCT;
    }

    public boolean isJsonObjectOrArray() {
        return isJsonObject() || isArray();
    }

    /** The icon of the type's kind, as the lists of types show it. */
    public unnamed.IconFactory2 getIcon() {
        if (isJsonObjectOrArray()) return unnamed.IconRegistry.json();
        if (isNumeric()) return unnamed.IconRegistry.numericTypeIcon();
        if (isDate() || isTime()) return unnamed.IconRegistry.dateTypeIcon();
        if (isBoolean()) return unnamed.IconRegistry.booleanTypeIcon();
        if (isText() || isChar()) return unnamed.IconRegistry.textTypeIcon();
        return unnamed.IconRegistry.defaultTypeIcon();
    }

    public boolean isArray() {
        return valueType == ValueType.ARRAY;
    }

    public boolean isMongoDbObjectId() {
        return "objectId".equalsIgnoreCase(getName());
    }

    @Override
    public String getSymbolicName() {
        return "Data Type";
    }

    /**
     * Companion access for the Java callers, as DataType.Companion.getWildcardSize().
     */
    public static final class Sizes {
        private Sizes() {
        }

        public int getWildcardSize() {
            return WILDCARD_SIZE;
        }

        public int unsetSize() {
            return DIS;
        }
    }
}
