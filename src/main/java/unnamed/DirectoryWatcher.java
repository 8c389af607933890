/*
 * Narrow watch interface: register a path for event kinds, fetch keys through pollKey, and close
 * when done.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * Abstraction over the JDK `WatchService`.
 */
public interface DirectoryWatcher extends AutoCloseable {
    WatchKey register(Path path, WatchEvent.Kind... kinds);

    WatchKey pollKey();
}
