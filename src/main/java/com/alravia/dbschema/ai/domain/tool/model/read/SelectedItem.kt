/*
 * Describes one selected item of the model by its kind and name, with schema, table and text
 * optional and decoded as null when missing.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SelectedItem(
    @AiToolDescription("Such as Table, Column, Foreign Key or Callout")
    val kind: String,
    val schema: String? = null,
    @AiToolDescription("The table or view that holds the item")
    val table: String? = null,
    @AiToolDescription("A sub-column is named by its path, such as address.city")
    val name: String,
    @AiToolDescription("The text of a callout")
    val text: String? = null,
)
