package unnamed

import java.io.File

/** What stands between the words of a name. */
enum class DictionarySeparator(val text: String) {
    space(" "),
    underscore("_"),
    dash("-"),
    none(""),
}

/** One dictionary entry: the logical (model) name and the physical (database) name it stands for. */
class DictionaryRecord(val logicalName: String, val physicalName: String)

/**
 * The naming dictionary: how the words of logical and physical names are separated, whether cases are converted,
 * and the logical-to-physical name records. Kept in `<config>/dictionary.xml`, which [DictionaryParser] reads and
 * [DictionaryWriter] writes.
 */
class DictionaryStore(private val file: File) {
    var convertCases: Boolean = false
    var logicalSeparator: DictionarySeparator = DictionarySeparator.space
    var physicalSeparator: DictionarySeparator = DictionarySeparator.underscore
    val records: MutableList<DictionaryRecord> = mutableListOf()

    fun addRecord(logicalName: String, physicalName: String) {
        records += DictionaryRecord(logicalName, physicalName)
    }

    /** The dictionary as loaded and edited. */
    fun content(): DictionaryStore = this

    /** The file the dictionary is kept in. */
    fun location(): File = file

    companion object {
        /** The dictionary of this installation, read from its file on first use. */
        val instance: DictionaryStore by lazy {
            val store = DictionaryStore(AppPaths.configDirectory().resolve("dictionary.xml").toFile())
            DictionaryParser(store, store.location())
            store
        }
    }
}
