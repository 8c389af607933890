/*
 * Builds per-language maps from inline translation entries in PropertyBundle.translations and uses
 * them to find translations for the keys of other properties. getTranslations parses once per
 * language and keeps the map in PropertyBundle.instances; putIfAbsent returns a map already stored
 * under that language in preference to the one just built. findTranslations matches each key
 * exactly or by a dotted suffix.
 */
package unnamed

import java.util.Properties

object TranslationMaps {

    private val defaultProperties: Properties
        get() = PropertyBundle.translations

    fun getTranslations(language: String): Map<String, String> {
        val cache = PropertyBundle.instances
        var result: Map<String, String>? = cache[language]
        if (result == null) {
            result = parseInlineTranslations(defaultProperties, language).toMap()
            result = cache.putIfAbsent(language, result) ?: result
        }
        return result
    }

    /**
     * Looks up translations for the keys of the external properties that are not
     * `.translate` keys and have no own `.translate` entry.
     */
    fun findTranslations(
        externalProperties: Properties,
        language: String,
        translationMapping: Map<String, String> = getTranslations(language)
    ): List<Pair<String, String>> {
        if (translationMapping.isEmpty()) {
            return emptyList()
        }
        val externalKeys = externalProperties.keys.map { it as String }
        // Base keys that already have their own .translate entry; for example, if both a.label and
        // a.label.translate exist, a.label is skipped below.
        val translationKeys = externalKeys
            .filter { k -> k.endsWith(".translate") }
            .map { k -> k.removeSuffix(".translate") }
            .toSet()

        return externalKeys
            .filterNot { it.endsWith(".translate") || translationKeys.contains(it) }
            .mapNotNull { key ->
                lookupTranslation(key, translationMapping)
                    ?.let { key to it }
            }
    }

    /**
     * Tries the full key first, then each part after a dot from left to right, so longer suffixes
     * win: menu.file.label tries menu.file.label, then file.label, then label.
     */
    private fun lookupTranslation(key: String, translationMapping: Map<String, String>): String? {
        return translationMapping[key]
            ?: run {
                var start = key.indexOf('.')
                while (start >= 0) {
                    val suffix = key.substring(start + 1)
                    translationMapping[suffix]?.let { return it }
                    start = key.indexOf('.', start + 1)
                }
                null
            }
    }

    /**
     * Parses inline translations from properties identified with specific keys.
     * Syntax: `menu_label1.label.translate = en:Open File; de:Datei öffnen`
     */
    fun parseInlineTranslations(
        properties: Properties,
        language: String
    ): List<Pair<String, String>> {
        return properties.entries.mapNotNull { (k, v) ->
            val key = k as String
            val value = v as String
            if (!key.endsWith(".translate")) {
                return@mapNotNull null
            }
            val baseKey = key.removeSuffix(".translate")
            // Splits on semicolons, then on the first colon, so a translation may itself contain
            // colons; parts with no colon or a leading colon are dropped.
            val translation = value.trim()
                .split(";")
                .mapNotNull { part ->
                    val idx = part.indexOf(':')
                    if (idx > 0) {
                        // Only the language code is trimmed, so en: Open keeps the space before
                        // Open; en:Open File; de:Datei öffnen gives en to Open File and de to
                        // Datei öffnen.
                        part.substring(0, idx).trim() to part.substring(idx + 1)
                    } else {
                        null
                    }
                }
                .toMap()[language]
                ?: return@mapNotNull null
            // A blank translation counts as missing, so the key gets no entry.
            if (translation.isBlank()) {
                return@mapNotNull null
            }
            baseKey to translation
        }
    }
}
