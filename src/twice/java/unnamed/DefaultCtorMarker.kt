/*
 * Type whose only constructor is private, so no outside code can create one.
 */
package unnamed

class DefaultCtorMarker private constructor() {
}
