/*
 * Has no members; its private constructor keeps it from being instantiated.
 */
package unnamed

public class ConstraintCreateToolCompanion private constructor()
