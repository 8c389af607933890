/*
 * Sealed type whose only direct subtypes are ChatMode and ParamType, so a switch that covers both
 * is exhaustive.
 */
package unnamed;

public sealed interface ResponseMode
        permits ChatMode, ParamType {
}
