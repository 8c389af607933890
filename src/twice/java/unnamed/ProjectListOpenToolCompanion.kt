/*
 * An empty object that declares no members, state or behavior.
 */
package unnamed

public object ProjectListOpenToolCompanion
