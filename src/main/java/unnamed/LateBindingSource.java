/*
 * Subtype of AsyncCollector that declares no members of its own.
 */
package unnamed;

public interface LateBindingSource extends AsyncCollector {
}
