package unnamed

import java.nio.file.Path
import java.util.Locale

/** Picks the [PathNamer] for a file by its [FileFormat] and looks up the converters' messages. */
object ConverterFactory {
    /** The formats that are turned into Markdown. */
    private val convertibleFormats =
        setOf(
            FileFormat.PDF,
            FileFormat.WORD,
            FileFormat.Excel2007,
            FileFormat.Excel2003,
        )

    private val messages = PropertyBundle(ConverterFactory::class)

    /** Whether [path]'s format is one that is turned into Markdown.
     *
     * A legacy `.doc`, recognised by its extension, also counts as convertible. */
    fun isConvertible(path: Path) = extensionOf(path) == "doc" || FileExtensions.formatForExtension(fileNameOf(path)) in convertibleFormats

    /**
     * Creates a [PathNamer] for [path].
     * @param includeHiddenExcelSheet Whether an Excel workbook's hidden sheets are included.
     *
     * @return the [PathNamer] that turns [path] to Markdown.
     */
    fun createConverter(
        path: Path,
        includeHiddenExcelSheet: Boolean,
    ): PathNamer =
        when {
            // A legacy `.doc` is recognised by its extension and refused.
            extensionOf(path) == "doc" -> throw PluginException(message("wordLegacy.text"))
            else ->
                when (val j = FileExtensions.formatForExtension(fileNameOf(path))) {
                    FileFormat.PDF -> PdfTextExtractor2()
                    FileFormat.WORD -> DocxMarkdownConverter()
                    FileFormat.Excel2007, FileFormat.Excel2003 ->
                        ExcelMarkdownConverter(j, includeHidden = includeHiddenExcelSheet)
                    else -> throw PluginException(message("notConvertible.text"))
                }
        }

    /**
     * The message for a key from the messages bundle.
     * @param bundle the key of the message.
     * @param params the optional parameters to merge into the message.
     */
    fun message(
        bundle: String,
        vararg params: String,
    ) = messages.getString(bundle, *params)

    /**
     * @param path the path to the file.
     *
     * @return the file name part of [path].
     */
    private fun fileNameOf(path: Path) = path.fileName?.toString()

    /**
     * @param path the path to the file.
     *
     * @return the file extension in lower case of [path].
     */
    private fun extensionOf(path: Path) =
        fileNameOf(path)
            ?.substringAfterLast('.', "")
            ?.lowercase(Locale.ROOT) ?: ""
}
