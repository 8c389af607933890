/*
 * Sealed type whose only permitted implementations are ExistingSchema and NewSchemaRef, so
 * switches over it can be exhaustive.
 */
package unnamed;

public sealed interface CommandKind permits ExistingSchema, NewSchemaRef {
}
