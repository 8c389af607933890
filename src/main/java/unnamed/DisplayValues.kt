package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * The text a value is shown as: a [TreeUnit] by its name, an absent value as the empty string, anything else by its
 * `toString`.
 */
internal fun displayText(value: Any?): String = when(value) {
    // Null shows as empty text rather than "null".
    null -> ""
    is TreeUnit -> value.name
    else -> value.toString()
}

/**
 * True when [value] is absent, a [TreeUnit], or of a class that overrides `toString` rather than inheriting it
 * from [Any].
 */
internal fun hasCustomToString(value: Any?): Boolean {
    if(value is TreeUnit) return true
    // A null value has no class and counts as custom.
    val toStringMethod = value?.javaClass?.getMethod("toString") ?: return true
    // getMethod finds the most derived public toString; if Any declares it, the class inherits the
    // default one.
    return toStringMethod.declaringClass != Any::class.java
}
