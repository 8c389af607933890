/*
 * A string key-value store contract with one read method and one write method.
 */
package unnamed;

public interface StringStore {
    String get(String key);

    void put(String key, String value);
}
