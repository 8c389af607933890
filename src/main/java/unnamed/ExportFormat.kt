/*
 * Pairs each export format with the file kind it is saved as and its cell separator, empty when
 * none is given.
 */
package unnamed

enum class ExportFormat(val kind: FileFormat, val separator: String = "") {
    XML(FileFormat.XML),
    CSVComma(FileFormat.CSV, ","),
    CSVTab(FileFormat.TXT, "\t"),
    CSVPipe(FileFormat.TXT, "|"),
    JSON(FileFormat.JSON),
    MD(FileFormat.MD, "|"),
    SQL(FileFormat.MD, ","),
    Excel2003(FileFormat.Excel2003),
    Excel2007(FileFormat.Excel2007)
}
