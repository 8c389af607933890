package unnamed

/**
 * The kinds of files the program opens and writes, with the file name extensions that mark them.
 */
enum class FileFormat(val description: String, vararg names: String) {
    ALL("All Files", "*"),
    PROJECT("Model Files", "dbs"),
    PROJECT_BACKUP("Model Backups", "dbs.bak"),
    SQL("SQL Scripts", "sql"),
    TXT("Text Files", "txt"),
    MD("Markdown", "md"),
    HTML("HTML", "html", "htm"),
    XML("XML", "xml"),
    JSON("JSON", "json"),
    CSV("CSV", "csv"),
    PROPERTIES("Properties", "properties"),
    GROOVY("Groovy Scripts", "groovy"),
    PDF("PDF", "pdf"),
    WORD("Word Documents", "docx"),
    Excel2007("Excel Workbooks", "xlsx"),
    Excel2003("Excel 97-2003 Workbooks", "xls"),
    PNG("PNG Images", "png");

    /** The extension a saved file gets, "csv"; "*" for all files. */
    val extension: String = names.first()

    /** The patterns of a file chooser filter, "*.htm". */
    val extensions: List<String> = names.map { if (it == "*") "*.*" else "*.$it" }
}
