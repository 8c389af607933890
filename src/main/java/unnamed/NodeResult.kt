/*
 * Wraps a SourceKind node as a Completion, exposed through its node field.
 */
package unnamed

class NodeResult(val node: SourceKind) : Completion
