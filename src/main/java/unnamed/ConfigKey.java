/*
 * Enumerates configuration keys in groups: conversion, type mapping, length bounds, decimal bounds
 * and value options.
 */
package unnamed;

public enum ConfigKey {
    dbms,
    converters,
    replacement,

    data_type,
    from,
    to,

    min_length,
    max_length,
    length,

    min_decimal,
    max_decimal,
    decimal,

    type_options,
    reg_exp,
    generated,
    default_value,
    unit_options;
}
