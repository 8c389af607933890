package com.alravia.dbschema.ai.domain.tool.settings

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.schema.Project
import kotlinx.serialization.Serializable
import unnamed.IconStyle

/**
 * Serializable enum whose constant names are its serialized form, so renaming a constant breaks
 * stored settings that use the old name.
 */
@AiToolModel
@Serializable
enum class NotationKind {
    BARKER,
    IE,
    IE_WITH_ARROWS,
    IDEF1X;

    /**
     * Maps this notation kind onto the matching icon style provided by Project.
     */
    fun resolveNotation(): IconStyle = when (this) {
        BARKER -> Project.defaultNotation
        IE -> Project.informationEngineeringNotation
        IE_WITH_ARROWS -> Project.ieWithArrowsNotation
        IDEF1X -> Project.idef1xNotation
    }

    companion object {
        /**
         * Returns the first entry whose notation equals the given style; throws NoSuchElementException
         * when none matches.
         */
        fun findByNotation(e: IconStyle): NotationKind = entries.first { it.resolveNotation() == e }
    }
}
