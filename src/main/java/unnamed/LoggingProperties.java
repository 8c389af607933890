/*
 * Properties table tied to one file name that logs a debug message when a lookup finds no value
 * and the owning ConfigStore marks properties as required. The message is built inside a lambda
 * rather than passed as a ready string. The size, keySet, values and entrySet overrides are final
 * and forward to raw* methods that call the Properties versions.
 */
package unnamed;

import java.util.Collection;
import java.util.Properties;
import java.util.Set;

public final class LoggingProperties extends Properties {
    final ConfigStore owner;
    final String fileName;

    LoggingProperties(ConfigStore configStore, String file) {
        super();
        this.owner = configStore;
        this.fileName = file;
    }

    @Override
    public String getProperty(String key) {
        String property = super.getProperty(key);
        // The lookup result is returned unchanged either way; logging never substitutes a default.
        if (owner.getRequired() && property == null) {
            ServiceLogger logger = ConfigStore.LOG;
            String fileName = this.fileName;
            // Example message: "missing property url in file db.properties".
            logger.debug(null, OriginKind.APPLICATION, () -> missingPropertyMessage(key, fileName));
        }
        return property;
    }

    private static final String missingPropertyMessage(String key, String fileName) {
        return "missing property " + key + " in file " + fileName;
    }

    public int rawSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return rawSize();
    }

    public Set rawKeys() {
        return super.keySet();
    }

    @Override
    public final Set keySet() {
        return rawKeys();
    }

    public Collection rawValues() {
        return super.values();
    }

    @Override
    public final Collection values() {
        return rawValues();
    }

    public Set rawEntries() {
        return super.entrySet();
    }

    @Override
    public final Set entrySet() {
        return rawEntries();
    }
}
