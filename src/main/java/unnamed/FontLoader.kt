/*
 * Loads the PDF font through OpenPDF and checks the installed font file. loadDefaultFont and
 * loadFontFile turn a missing or unparsable file into a QuietRuntimeException carrying the
 * caller's install hint. isFontValid runs a size check, then a signature check, then a trial
 * parse, in that order. removeInvalidFont relies on isFontValid to delete the file only when it
 * fails. All paths come from FontResources.
 */
package unnamed

import java.io.File
import java.io.IOException

import org.openpdf.text.pdf.BaseFont

object FontLoader {

    val fontFile: File
        get() = FontResources.fontFile()

    fun loadDefaultFont(): BaseFont {
        val file = FontResources.defaultFontFile()
        return loadFontFile(file, "Please reinstall Tablewright.")
    }

    fun loadFontFile(file: File, installHint: String): BaseFont {
        // A missing file, or a path that is a directory, fails here before any parsing is tried.
        if (!file.isFile) {
            throw QuietRuntimeException("Font file is missing: ${file.absolutePath}. $installHint")
        }

        return try {
            createFont(file)
        } catch (exception: Exception) {
            // The parse error is logged here because the exception thrown next does not wrap it.
            FontResources.logger().error(exception, OriginKind.USER) { unreadableFontMessage(file) }
            throw QuietRuntimeException("Font file is damaged or unreadable: ${file.absolutePath}. $installHint")
        }
    }

    private fun createFont(file: File): BaseFont {
        // Embeds the font with Identity-H encoding, which allows glyphs beyond a single-byte
        // encoding.
        return BaseFont.createFont(
            file.absolutePath,
            BaseFont.IDENTITY_H,
            BaseFont.EMBEDDED,
            true,
            null,
            null,
            false,
            true
        )
    }

    fun isFontValid(): Boolean {
        val file = fontFile
        if (!file.isFile) return false
        // Any file smaller than 16,000,000 bytes is reported invalid without being opened.
        if (file.length() < 16000000L) return false

        // Check for a TrueType, Mac "true" or OpenType "OTTO" signature
        if (!hasValidSignature(file)) return false

        return try {
            // The parsed font is discarded; a parse that does not throw is the only result used.
            createFont(file)
            true
        } catch (exception: Exception) {
            false
        }
    }

    fun removeInvalidFont() {
        val file = fontFile
        // A missing file is left alone, so calling this when no font is installed does nothing.
        if (file.exists() && !isFontValid()) {
            ZipExtractor.delete(file.toPath())
        }
    }

    private fun hasValidSignature(file: File): Boolean {
        return try {
            file.inputStream().use { stream ->
                val sig = stream.readNBytes(4)
                // A file shorter than four bytes cannot carry a signature and is rejected.
                if (sig.size != 4) return@use false
                // TrueType signature: 0x00010000
                sig[0] == 0x00.toByte() && sig[1] == 0x01.toByte() ||
                        // Mac signature: "true"
                        sig.contentEquals("true".toByteArray()) ||
                        // OpenType signature: "OTTO"
                        sig.contentEquals("OTTO".toByteArray())
            }
        } catch (e: IOException) {
            false
        }
    }

    private fun unreadableFontMessage(file: File): String =
        "Font file could not be read: ${file.absolutePath}"
}
