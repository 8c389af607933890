/*
 * Closed type, named certificate set or unset warnings, each listing its entries through items().
 */
package unnamed;

import java.util.List;

public sealed interface ValueGroup permits NamedCertificateSet, UnsetWarnings {
    List items();
}
