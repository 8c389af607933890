/*
 * Turns a PDF file into plain text for a PathNamer. nameFor rejects copy-protected or
 * password-locked documents, and extractPages then joins each page's trimmed text under page
 * markers. Read failures and text-free documents become PluginExceptions with localized messages.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

import org.openpdf.text.exceptions.BadPasswordException
import org.openpdf.text.pdf.PdfReader
import org.openpdf.text.pdf.parser.PdfTextExtractor

/**
 * Plain-text extractor: per-page concatenation of [PdfTextExtractor] output.
 * Pages separated by double newlines and tagged with `<!-- page N -->` markers.
 */
class PdfTextExtractor2 : PathNamer {

    private val format: FileFormat = FileFormat.PDF

    // Encrypted documents that do not allow copying (permission bit 0x10) are rejected
    private val PdfReader.isProtected: Boolean
        get() = isEncrypted && (permissions and 0x10) == 0

    override fun nameFor(path: Path): String {
        try {
            // The whole file is read into memory, and use closes the reader on both the return and
            // the throw paths.
            val reader = PdfReader(Files.readAllBytes(path))
            reader.use {
                if (it.isProtected) throw PluginException(ConverterFactory.message("passwordPdf.text"))

                return extractPages(it)
            }
        } catch (e: BadPasswordException) {
            throw PluginException(ConverterFactory.message("passwordPdf.text"), e)
        } catch (e: IOException) {
            throw PluginException(ConverterFactory.message("damagedPdf.text"), e)
        }
    }

    private fun extractPages(reader: PdfReader): String {
        val parser = PdfTextExtractor(reader)
        val sb = StringBuilder()
        var foundText = false
        // Pages are 1-based, and a blank page still gets its marker: with two pages and page 2
        // blank, the output has markers 1 and 2 and text only under 1.
        for (page in 1..reader.numberOfPages) {
            val text = parser.getTextFromPage(page)
            if (text.trim().isNotEmpty()) foundText = true
            if (page > 1) sb.append("\n")
            sb.append("<!-- page ").append(page).append(" -->\n")
            if (text.trim().isNotEmpty()) sb.append(text.trim()).append("\n")
        }
        // The document counts as scanned only when every page is blank, which includes a document
        // with zero pages.
        if (!foundText) {
            throw PluginException(ConverterFactory.message("scannedPdf.text"))
        }
        return sb.toString()
    }

    companion object
}
