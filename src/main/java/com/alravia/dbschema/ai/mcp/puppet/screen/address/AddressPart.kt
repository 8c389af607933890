package com.alravia.dbschema.ai.mcp.puppet.screen.address

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Values travel by constant name; a rename changes the wire form, but reordering leaves it
 * unchanged.
 */
@AiToolModel
@Serializable
enum class AddressPart {
    TAB,
    ARROW,
    MENU,
    CLOSE,
    HEADER,
    MORE_COLUMNS,
    NAME,
    INDEX,
    FK,
    COLLAPSE,
    CHECKBOX,
    CONTROL
}
