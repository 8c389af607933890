/*
 * Sealed type whose only implementations are TimedCallWait and UntilNextCall.
 */
package unnamed;

public sealed interface CallWait permits TimedCallWait, UntilNextCall {
}
