/*
 * Keeps ExpiryStatus values by string key: findStatus reads them and putStatus writes them.
 */
package unnamed;

public interface ExpiryStatusStore {
    ExpiryStatus findStatus(String key);
    
    void putStatus(String s, ExpiryStatus status);
}
