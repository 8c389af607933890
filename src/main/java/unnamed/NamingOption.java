/*
 * Enumerates naming setting keys, from dictionary and case conversion to logical and physical
 * names.
 */
package unnamed;

/**
 * Naming settings keys.
 */
public enum NamingOption {
    dictionary,
    convert_cases,
    record,
    logical_name,
    physical_name,
    logical_separator,
    physical_separator;
}
