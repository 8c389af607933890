package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermission

/**
 * The MCP server's security token, kept in the file [path], readable by its owner only where the
 * file system has POSIX permissions. The first read makes one with [newToken] and saves it;
 * [regenerate] replaces it, so clients holding the old one are refused from then on.
 */
class SecurityTokenStore(private val path: Path, private val newToken: () -> String) {
    private val lock = Any()

    /** The token, made and saved on first use. */
    @Throws(IOException::class)
    fun token(): String = synchronized(lock) {
        if (Files.isRegularFile(path)) {
            Files.readString(path).trim().takeIf { it.isNotEmpty() }?.let { return it }
        }
        write(newToken())
    }

    /** The token the server compares the clients' bearer tokens with. */
    @Throws(IOException::class)
    fun current(): String = token()

    /** Replaces the token with a new one and returns it. */
    @Throws(IOException::class)
    fun regenerate(): String = synchronized(lock) { write(newToken()) }

    private fun write(token: String): String {
        path.parent?.let { Files.createDirectories(it) }
        Files.writeString(path, token)
        try {
            Files.setPosixFilePermissions(path, setOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE))
        } catch (_: UnsupportedOperationException) {
            // Windows file systems keep the token under the user's profile folder instead.
        }
        return token
    }
}

/** What the MCP settings page reads and replaces the token through. */
typealias TokenSource = SecurityTokenStore
