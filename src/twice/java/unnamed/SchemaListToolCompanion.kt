/*
 * An object with no members; nothing is declared on it.
 */
package unnamed

public object SchemaListToolCompanion
