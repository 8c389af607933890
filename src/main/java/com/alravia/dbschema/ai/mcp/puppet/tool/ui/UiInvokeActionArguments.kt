/*
 * Holds the arguments for invoking a UI control's action, and reports through Settleable whether
 * the call asks for the opened window tree.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import unnamed.Settleable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * target and path both default to null, so a decoded call may carry either one, both or neither.
 * target alone uses AddressSerializer.
 */
@AiToolModel
@Serializable
data class UiInvokeActionArguments(
  @AiToolDescription("Id path of the control, which is its action id, e.g. \"title-bar file-open\"; reaches menu items, tabs and menu buttons too. Give target or path, not both")
  @Serializable(with = AddressSerializer::class) val target: Address? = null,
  @AiToolDescription("Free text for the log; not used for lookup")
  val element: String? = null,
  @AiToolDescription("For a menu item without an id: its labels from the root, as ui_list_menus reports them in the item's address, e.g. [\"File\", \"Reopen\", \"sakila.dbs\"]. Give target or path, not both")
  val path: List<String>? = null,
  @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
  val returnOpenedWindowTree: Boolean = true,
) : Settleable {
  /**
   * Answers returnOpenedWindowTree as it stands, so a call left at the default counts as settled,
   * and one that sets the flag to false does not.
   */
  override fun isSettled(): Boolean = returnOpenedWindowTree
}
