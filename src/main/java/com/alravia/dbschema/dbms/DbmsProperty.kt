package com.alravia.dbschema.dbms

/**
 * One entry of a database kind's definition (dbms/<dbId>/dbms.properties): a statement template, a
 * flag, a number or a name. The value is read from the definition each time, so a value that the
 * user stores (see [DbmsDef.root]) is seen at once.
 */
open class DbmsProperty(protected val def: DbmsDef, val key: String) {

    /** The raw text, or null when neither this kind nor the kinds it inherits from define it. */
    fun raw(): String? = def.rawValue(key)

    /** Stores [value] as the user's own value for this kind; null returns to the definition's value. */
    fun setRaw(value: String?) = def.root.put(key, value)

    fun isDefined(): Boolean = !raw().isNullOrEmpty()

    fun isSet(): Boolean = isDefined()

    override fun toString(): String = "$key=${raw()}"
}

/** A statement template or text; null when the database kind has no such statement. */
class DbmsText(def: DbmsDef, key: String) : DbmsProperty(def, key) {

    @get:JvmName("textProperty")
    val text: String? get() = raw()?.takeIf { it.isNotEmpty() }

    fun text(): String? = text

    val sql: String? get() = text
    val script: String? get() = text

    fun value(): String? = text
    fun stringValue(): String = text ?: ""
    fun getValue(): String? = text
    fun getText(): String? = text
    fun nonNullText(): String = text ?: ""
    fun name(): String? = text

    val isSupported: Boolean get() = text != null
    fun supported(): Boolean = isSupported
    fun isUnsupported(): Boolean = !isSupported

    fun getTitle(): String? = def.rawValue("$key.title")

    /** For a name such as a schema alias, "Schema/Schemas": the part before '/', else the whole text. */
    fun singular(): String = nonNullText().substringBefore('/')

    /** The plural after '/', or the singular with an 's'. */
    fun plural(): String {
        val t = nonNullText()
        return if (t.contains('/')) t.substringAfter('/') else t + "s"
    }

    fun lowercasePlural(): String = plural().lowercase()

    private var parsedFrom: String? = null
    private var parsed: unnamed.ChatItem? = null

    /** The options the text lists, one a line ([unnamed.ChatItem]); the same item while the text stays the same. */
    fun currentItem(): unnamed.ChatItem? {
        val current = text
        if (parsed == null || current != parsedFrom) {
            parsedFrom = current
            parsed = unnamed.ChatItem.parse(key, current)
        }
        return parsed
    }

    /** The page that documents the options: the definition's "<key>.documentation". */
    fun documentation(): String? = def.rawValue("$key.documentation")?.takeIf { it.isNotBlank() }

    /**
     * What the definition tells of the option on line [index] (from 1): "<key>.<index>.heading", ".label" and
     * ".description"; null when it tells nothing.
     */
    fun info(index: Int): unnamed.OptionInfo? {
        val heading = def.rawValue("$key.$index.heading")
        val label = def.rawValue("$key.$index.label")
        val description = def.rawValue("$key.$index.description")
        return if (heading == null && label == null && description == null) null else unnamed.OptionInfo(heading, label, description)
    }
}

/** A yes/no entry: "true", "yes" or "1" read as true. */
class DbmsFlag(def: DbmsDef, key: String, private val defaultValue: Boolean = false) : DbmsProperty(def, key) {

    @get:JvmName("flagValue")
    val value: Boolean get() = raw()?.trim()?.lowercase()?.let { it == "true" || it == "yes" || it == "1" } ?: defaultValue

    fun value(): Boolean = value
    fun getValue(): Boolean = value
    fun get(): Boolean = value
    fun isTrue(): Boolean = value
    fun isEnabled(): Boolean = value
    fun booleanValue(): Boolean = value
    val isSupported: Boolean get() = value

    fun setValue(value: Boolean) = setRaw(value.toString())
}

/** A whole number; the default when the definition has none or it does not parse. */
class DbmsNumber(def: DbmsDef, key: String, private val defaultValue: Int = 0) : DbmsProperty(def, key) {
    fun number(): Int = raw()?.trim()?.toIntOrNull() ?: defaultValue
    fun value(): Int = number()
    fun intValue(): Int = number()
}

/** A comma separated list, such as the system users or the privileges of an object type. */
class DbmsList(def: DbmsDef, key: String) : DbmsProperty(def, key) {
    @get:JvmName("listValue")
    val value: List<String>? get() = raw()?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
}

/**
 * The identity choices of a column, one a line or separated by '|', the first being the one a new
 * identity column takes; none when the database has no identity columns.
 */
class DbmsIdentityOptions(def: DbmsDef, key: String) : DbmsProperty(def, key) {
    fun options(): List<String> = raw()?.split('|', '\n')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    fun value(): String? = raw()
    fun defaultOption(): String? = options().firstOrNull()
    fun supportsIdentity(): Boolean = options().isNotEmpty()
}
