package unnamed

import java.io.File

/** How a CSV file separates its fields and quotes them. */
class CsvDialect(var delimiter: Char = ',', var quote: Char = '"')

/** A CSV file that does not parse with its dialect: a row wider or narrower than the first, or a broken quote. */
class CsvLoadException(val file: File, val dialect: CsvDialect, cause: Throwable) :
    Exception("${file.name} does not read as CSV separated by '${dialect.delimiter}' and quoted by '${dialect.quote}': ${cause.message}", cause)
