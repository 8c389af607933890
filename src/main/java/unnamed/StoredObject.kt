/*
 * Plain value pair of an object name and its SQL text.
 */
package unnamed

internal data class StoredObject(val name: String, val sql: String)
