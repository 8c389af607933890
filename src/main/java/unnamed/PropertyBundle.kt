/*
 * Holds localized text for one class: at construction, properties is filled from the class's
 * .properties resource, then a language overlay, then TranslationMaps entries for the current
 * language, with later sources overriding earlier keys. findString prefers a qualifier-suffixed
 * key and fills :n placeholders from its parameters, and getString and getStringOrKey fall back to
 * the key. A shared translations table is read lazily from a fixed classpath resource.
 */
package unnamed

import java.util.Locale
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import org.apache.logging.log4j.LogManager
import unnamed.TranslationMaps.findTranslations
import unnamed.TranslationMaps.parseInlineTranslations

open class PropertyBundle(protected val bundleClass: KClass<*>) {

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private val placeholderRegex = Regex(":(\\d+)")
        /**
         * Loaded on first access only; a read failure is printed and leaves the table empty or
         * partly filled.
         */
        val translations by lazy { loadTranslations() }
        private fun loadTranslations():Properties {
            val properties = Properties()
            try {
                PropertyBundle::class.java.getResourceAsStream("/com/alravia/dbschema/sys/translations.properties")?.use {
                    loadProperties(properties, it)
                }
            } catch (t: Throwable) {
                System.err.print(StackTraces.render(t))
            }
            return properties
        }

        val instances = ConcurrentHashMap<String, Map<String, String>>()
    }

    protected val cache: MutableMap<Any, Any> = LinkedHashMap()

    private var qualifier : String = ""

    val properties = Properties()

    init {
        try {
            // Both names resolve relative to the bundle class's package, for example
            // Foo.properties and then Foo_de.properties for class Foo when the default language is
            // de; the overlay is read second so its keys win.
            bundleClass.java.getResourceAsStream(bundleClass.simpleName + ".properties").use { stream ->
                loadProperties(properties, stream)
                bundleClass.java.getResourceAsStream(bundleClass.simpleName + "_" + currentLanguage() + ".properties")?.use {
                    loadProperties(properties, it)
                }
            }
            loadProperties()
        } catch (ex: Throwable) {
            System.err.print(StackTraces.render(ex))
        }
    }

    private fun loadProperties() {
        val language = currentLanguage().replace('-', '_')
        findTranslations(properties, language).forEach { (key, value) ->
            properties.setProperty(key, value)
        }
        // Applied after findTranslations, so its values replace theirs for the same key.
        parseInlineTranslations(properties, language).forEach { (key, value) ->
            properties.setProperty(key, value)
        }
    }

    fun setQualifier(newQualifier: String?) {
        // Null keeps the current qualifier; an empty or blank string turns the suffixed lookup
        // off.
        if (newQualifier != null) {
            qualifier = newQualifier
        }
    }

    fun getString(aKey: String, vararg params: String?): String {
        findString(aKey, *params)?.let { return it }
        log.warn { missingKeyMessage(aKey) }
        return aKey
    }

    fun findString(aKey: String, vararg params: String?): String? {
        // With qualifier pg and key title, title.pg is tried first and title only if that is
        // absent.
        val rawValue = if (qualifier.isNotBlank()) {
            properties.getProperty("$aKey.$qualifier") ?: properties.getProperty(aKey)
        } else {
            properties.getProperty(aKey)
        } ?: return null
        // For "Copy :1 to :2" with params ("a", "b") the result is "Copy a to b"; a null parameter
        // inserts nothing.
        return rawValue.replace(placeholderRegex) { result -> replacePlaceholder(params, result) }
    }

    fun getStringOrKey(aKey: String, vararg params: String?): String {
        return findString(aKey, *params) ?: aKey
    }

    fun getDialogId(): String? {
        return findString("dialog.id")
    }

    // ":n" is replaced by the n-th parameter (1-based); out-of-range references stay as written.
    private fun replacePlaceholder(params: Array<out String?>, result: MatchResult): CharSequence {
        val index = result.groupValues[1].toIntOrNull() ?: return result.value
        return if (index in 1..params.size) {
            params[index - 1] ?: ""
        } else {
            result.value
        }
    }

    private fun missingKeyMessage(aKey: String): String {
        return "missing resource key [$aKey] in bundle [${ClassNames.nameOf(bundleClass.java)}]"
    }
}

/**
 * The language of the texts shown, "en" or "de": the language of the default locale.
 */
fun currentLanguage(): String = Locale.getDefault().language
