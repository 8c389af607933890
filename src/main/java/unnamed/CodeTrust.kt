package unnamed

import com.alravia.dbschema.schema.Project

import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.security.MessageDigest
import java.util.HexFormat

/**
 * Decides whether a project's custom code may run. A project without custom code is always trusted; otherwise the
 * project file must have been approved, which is stored under a key derived from its absolute path.
 */
object CodeTrust {

    /**
     * The stored value must equal the current normalized absolute path, so a hash match alone is
     * not enough.
     */
    fun isTrusted(path: Path): Boolean =
        PreferenceStore2.getString(trustedCodeKey(path)) == absolutePathKey(path)

    fun markTrusted(path: Path) {
        PreferenceStore2.setString(trustedCodeKey(path), absolutePathKey(path))
    }

    fun updateCodeTrust(project: Project, projectPath: Path?) {
        // A project with no custom code is trusted without a lookup. With code, a missing path is
        // never trusted.
        project.isCodeTrusted = !hasCustomCode(project) || (projectPath != null && isTrusted(projectPath))
    }

    private fun absolutePathKey(path: Path): String =
        path.toAbsolutePath().normalize().toString()

    /**
     * The path is hashed with SHA-256 and turned into 64 hex characters. This keeps the key within
     * the Preferences length limit however long the path is.
     */
    private fun trustedCodeKey(path: Path): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(absolutePathKey(path).toByteArray(StandardCharsets.UTF_8))
        return "trustedCode." + HexFormat.of().formatHex(digest)
    }
}
