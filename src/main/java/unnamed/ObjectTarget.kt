package unnamed

/**
 * What a flowchart shape's link names: a diagram, a procedure, a function, a trigger, an SQL
 * script, or a kind it does not know; each says in its toString how messages name it.
 */
internal sealed interface ObjectTarget
