/*
 * Holds one token string, read through getToken and replaced through setToken.
 */
package unnamed;

public interface TokenStore {
    String getToken();
    
    void setToken(String value);
}
