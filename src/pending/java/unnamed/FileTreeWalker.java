package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Walks the file tree rooted at a path with a {@link FileTreeVisitor}. */
public final class FileTreeWalker {
    /**
     * Visits every entry below the path; I/O failures propagate to the caller.
     */
    private static final void walkTree(Path path) throws IOException {
        Files.walkFileTree(path, new FileTreeVisitor());
    }

    /**
     * Throws IOException from the walk unchanged.
     */
    public static final void walk(Path path) throws IOException {
        walkTree(path);
    }
}
