/*
 * Names each kind a Token can have, including unclosed forms of strings and identifiers.
 */
package unnamed;

public enum TokenType {
    number,          // 0

    operator,        // 1
    separator, lineComment,

    keyworkOrder,
    where,
    join,
    dataSource,
    comment,

    order,
    string,
    unclosedString,
    identifier,
    unclosedIdentifier
}
