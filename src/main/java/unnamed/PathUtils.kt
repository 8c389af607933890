/*
 * Provides helpers for renaming inside a folder, checking for clashes, and copying or moving items
 * into a destination. Bulk operations handle each top-level item in turn: they check for
 * cancellation, guard against nesting an item inside itself, then target the item's file name in
 * the destination.
 */
package unnamed

import java.io.IOException
import java.nio.file.CopyOption
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.nio.file.StandardCopyOption

object PathUtils {
    private val copyAttributes = arrayOf(StandardCopyOption.COPY_ATTRIBUTES)

    /**
     * Returns null for blank names, dot names, invalid text, or names that leave the folder. For
     * /d/f.txt, " g.txt " gives /d/g.txt, but "sub/g.txt" or an absolute name fails the parent
     * check.
     */
    fun siblingPath(path: Path, name: String): Path? {
        val trimmed = name.trim()
        if (trimmed.isEmpty() || trimmed == "." || trimmed == "..") return null
        val resolved = try {
            path.resolveSibling(trimmed)
        } catch (_: InvalidPathException) {
            return null
        }
        if (resolved.parent != path.parent) return null
        // Catches names the filesystem rewrites, such as one with a trailing separator.
        if (resolved.fileName?.toString() != trimmed) return null
        return resolved
    }

    fun isExistingDifferentFile(candidate: Path, checked: Path): Boolean {
        if (!Files.exists(checked)) return false
        return try {
            // Two spellings of the same file are not a clash; if identity cannot be checked, the
            // file is treated as a clash.
            !Files.isSameFile(candidate, checked)
        } catch (_: IOException) {
            true
        }
    }

    fun moveFile(source: Path, target: Path, replace: Boolean) {
        Files.move(source, target, *moveOptions(replace))
    }

    fun filterExisting(destination: Path, files: List<Path>): List<String> =
        files.mapNotNull { it.fileName?.toString() }
            .filter { Files.exists(destination.resolve(it)) }

    /**
     * Rejects roots and any destination equal to or inside the item, e.g. copying /a into /a/b.
     * startsWith compares whole name elements, so copying /a into /ab is allowed.
     */
    fun isSafeDestination(destination: Path, file: Path): Boolean {
        if (file.fileName == null) return false
        val destRoot = destination.toAbsolutePath().normalize()
        val pathRoot = file.toAbsolutePath().normalize()
        return destRoot != pathRoot && !destRoot.startsWith(pathRoot)
    }

    fun copyAll(
        destination: Path,
        files: List<Path>,
        replace: Boolean,
        isCancelled: () -> Boolean,
        onEach: (Path) -> Unit,
    ) {
        for (path in files) {
            if (isCancelled()) return
            // Skipped items get no onEach callback.
            if (!isSafeDestination(destination, path)) continue
            onEach(path)
            val target = destination.resolve(path.fileName.toString())
            copyTree(path, target, replace, isCancelled)
        }
    }

    fun moveAll(
        destination: Path,
        files: List<Path>,
        replace: Boolean,
        isCancelled: () -> Boolean,
        onEach: (Path) -> Unit,
    ) {
        for (path in files) {
            if (isCancelled()) return
            if (!isSafeDestination(destination, path)) continue
            val target = destination.resolve(path.fileName.toString())
            // An item already in the destination is left in place and not reported.
            if (target == path) continue
            onEach(path)
            Files.move(path, target, *moveOptions(replace))
        }
    }

    private fun copyTree(source: Path, target: Path, replace: Boolean, isCancelled: () -> Boolean) {
        if (!Files.isDirectory(source)) {
            copyEntry(source, target, replace)
            return
        }
        // The walk visits source first and parents before their children, so folders exist before
        // their files are copied; source itself maps to target.
        Files.walk(source).use { stream ->
            stream.iterator().forEach { path ->
                if (isCancelled()) return@use
                val dest = target.resolve(source.relativize(path))
                copyEntry(path, dest, replace)
            }
        }
    }

    private fun copyEntry(source: Path, target: Path, replace: Boolean) {
        if (Files.isDirectory(source)) {
            Files.createDirectories(target)
            return
        }
        Files.createDirectories(target.parent)
        // Without replace, an existing target makes this call throw.
        Files.copy(source, target, *copyOptions(replace))
    }

    private fun copyOptions(replace: Boolean): Array<out CopyOption> =
        if (replace) {
            arrayOf(*copyAttributes, StandardCopyOption.REPLACE_EXISTING)
        } else {
            copyAttributes
        }

    private fun moveOptions(replace: Boolean): Array<out CopyOption> =
        if (replace) {
            // Moves carry no COPY_ATTRIBUTES; without replace, an existing target makes the move
            // throw.
            arrayOf(StandardCopyOption.REPLACE_EXISTING)
        } else {
            emptyArray()
        }
}
