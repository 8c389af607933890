/*
 * A sealed base whose subclasses each supply a label; its companion declares nothing.
 */
package unnamed

internal sealed class SourceSpec {

    abstract val label: String

    companion object
}
