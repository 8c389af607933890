/*
 * Maps a Path to a String name through its one method, nameFor.
 */
package unnamed;

import java.nio.file.Path;

public interface PathNamer {
    String nameFor(Path path);
}
