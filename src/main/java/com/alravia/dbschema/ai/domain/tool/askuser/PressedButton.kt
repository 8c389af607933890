/*
 * Two-value serializable enum encoded by name; renaming a constant breaks decoding.
 */
package com.alravia.dbschema.ai.domain.tool.askuser

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

@AiToolModel
@Serializable
enum class PressedButton {

    OK,

    CANCEL
}
