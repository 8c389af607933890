/*
 * Looks up by server name, either alone or together with a server endpoint.
 */
package unnamed;

public interface ItemLookup {
    LookupResult lookupByName(String serverName);
    LookupOutcome lookupByNameWithContext(String serverName, ServerEndpoint serverEndpoint);
}
