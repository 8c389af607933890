/*
 * Builds a sanitized base name and an extension for a file from its name and MIME type.
 */
package unnamed

object ToolIdentityFactory {

    internal fun toToolIdentity(fileName: String, mimeType: String): MediaFileName {
        val mimeExtension = FileMimeTypes.mimeTypeFor(mimeType, fileName)
        val providedExtension = fileName.substringAfterLast('.', "")
        // The name's own extension is dropped only if it matches the derived one, ignoring case;
        // with jpg derived, photo.JPG becomes photo.
        val nameWithoutExtension =
            if (providedExtension.equals(mimeExtension, ignoreCase = true)) fileName.substringBeforeLast('.') else fileName
        val safeName = FileMimeTypes.sanitizeFileName(nameWithoutExtension)

        return MediaFileName(safeName, mimeExtension)
    }
}
