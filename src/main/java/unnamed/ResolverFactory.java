/*
 * Turns an address string into a connectivity check result.
 */
package unnamed;

public interface ResolverFactory {
   ConnectivityCheckResult resolve(String address);
}
