package unnamed

import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.LinkOption
import java.nio.file.Path

/**
 * Resolves a media file name to a regular file directly inside the `media` folder under [path], and refuses any other name.
 *
 * @param path the path under which the `media` folder is resolved
 * @param given the name of the file, bare
 * @return the file, resolved
 */
fun resolveMediaFile(path: Path, given: String): Path {
    // Every refusal raises IllegalArgumentException naming the given name and the base path.
    fun refuse(reason: String): Nothing = throw IllegalArgumentException("the media file name [$given] in [$path] is refused: $reason")
    // A separator would let the name reach into subfolders or elsewhere.
    if ('/' in given || '\\' in given) refuse("it holds a path separator")
    if ("." == given || ".." == given) refuse("it names a folder")
    if (FileMimeTypes.isReservedName(given)) refuse("it is a Windows reserved device name")
    val media = path.resolve(MEDIA_FOLDER_NAME)
    val resolved =
        try {
            media.resolve(given)
        } catch (e: InvalidPathException) {
            refuse("it is not a valid file name on this platform")
        }
    val mediaAbs = media.toAbsolutePath().normalize()
    // Normalizing catches names that still climb out; the parent must be exactly the media folder.
    if (resolved.toAbsolutePath().normalize().parent != mediaAbs) refuse("it resolves outside [$mediaAbs]")
    // Links at any of the three levels could point outside, so all are refused.
    for (candidate in listOf(path, media, resolved)) if (Files.isSymbolicLink(candidate)) refuse("[$candidate] is a symbolic link")
    // NOFOLLOW_LINKS keeps these checks on the entry itself, not its link target.
    if (!Files.exists(resolved, LinkOption.NOFOLLOW_LINKS)) refuse("the file does not exist")
    if (!Files.isRegularFile(resolved, LinkOption.NOFOLLOW_LINKS)) refuse("it is not a regular file")
    return resolved
}

/** The folder under which media file names resolve. */
internal const val MEDIA_FOLDER_NAME = "media"
