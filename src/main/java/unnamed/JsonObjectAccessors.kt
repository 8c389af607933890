package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/** Строка по [key], либо null, если поле отсутствует или не является строковым JSON-примитивом. */
fun JsonObject.getStringOrNull(key: String): String? {
    // A field holding JSON null is a JsonNull primitive that is not a string, so it also gives
    // null.
    val value = this[key] as? JsonPrimitive ?: return null
    // A quoted "5" passes but a bare 5 gives null, since only string primitives count.
    return if (value.isString) value.content else null
}

/**
 * Содержимое примитива [key] как строка, либо null, если поле отсутствует, не является примитивом
 * или равно JSON null. В отличие от [getStringOrNull] возвращает и содержимое не-строковых
 * примитивов (чисел, `true`/`false`).
 */
fun JsonObject.getPrimitiveContentOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/** Целое число по [key], либо null, если поле отсутствует или не является целочисленным JSON-примитивом. */
fun JsonObject.getLongOrNull(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

/** Вложенный JSON-объект по [key], либо null, если поле отсутствует или имеет другой тип. */
fun JsonObject.getObjectOrNull(key: String): JsonObject? = this[key] as? JsonObject

/** JSON-массив по [key], либо null, если поле отсутствует или имеет другой тип. */
fun JsonObject.getArrayOrNull(key: String): JsonArray? = this[key] as? JsonArray

/**
 * Строка по [key]; поле обязано быть строковым примитивом. Аналог !! для полей, отсутствие которых
 * требует бросить исключение.
 */
fun JsonObject.requireString(key: String): String =
    getStringOrNull(key) ?: throw IllegalArgumentException("the JSON object holds no string under [$key]: $this")

/**
 * Целое число по [key]; поле обязано быть целочисленным примитивом. Аналог !! для полей, отсутствие
 * которых требует бросить исключение.
 */
fun JsonObject.requireLong(key: String): Long =
    getLongOrNull(key) ?: throw IllegalArgumentException("the JSON object holds no whole number under [$key]: $this")

/**
 * Вложенный JSON-объект по [key]; поле обязано быть объектом. Аналог !! для полей, отсутствие которых
 * требует бросить исключение.
 */
fun JsonObject.requireObject(key: String): JsonObject =
    getObjectOrNull(key) ?: throw IllegalArgumentException("the JSON object holds no object under [$key]: $this")
