package unnamed

// A sheet's name together with its read rows.
internal class NamedSheet(
    val name: String,
    val data: SheetData,
)
