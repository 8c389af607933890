/*
 * Reads numbers by string key, either plainly or with a caller-supplied default.
 */
package unnamed;

public interface NumberLookup {
   double getDouble(String key);

   int getIntOrDefault(String key, double defaultValue);

   double getDoubleOrDefault(String key, int defaultValue);
}
