/*
 * Closed proxy-settings type, named or unset, each exposing its entries through items().
 */
package unnamed;

import java.util.List;

public sealed interface PartGroup permits NamedProxySettings, UnsetProxySettings {
    List items();
}
