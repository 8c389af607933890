/*
 * A serializable record pairing a folder path with the diagram entries it holds.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

@Serializable
internal data class DiagramFolderEntry(
    val path: String,
    val diagrams: List<DiagramEntry>,
)
