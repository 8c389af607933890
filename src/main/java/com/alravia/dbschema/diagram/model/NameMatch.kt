/*
 * Three-way result holding no unit, one TreeUnit, or a candidate list; unitOrNull returns the unit
 * only for Found.
 */
package com.alravia.dbschema.diagram.model

sealed class NameMatch {
    data object Missing : NameMatch()
    class Found(val unit: TreeUnit) : NameMatch()
    class Ambiguous(val candidates: List<Any?>) : NameMatch()

    fun unitOrNull(): TreeUnit? = when (this) {
        is NameMatch.Found -> unit
        is NameMatch.Ambiguous -> null
        NameMatch.Missing -> null
    }
}
