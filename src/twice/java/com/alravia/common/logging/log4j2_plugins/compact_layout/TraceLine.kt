/*
 * Private holder of a text line, a mustStay flag and a frames count, which default to false and
 * zero.
 */
package com.alravia.common.logging.log4j2_plugins.compact_layout

private class TraceLine(
    val text: String,
    val mustStay: Boolean = false,
    val frames: Int = 0
)
