/*
 * An empty object with no members, state or behavior.
 */
package unnamed

public object PermissionPlanOpenToolCompanion
