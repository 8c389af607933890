/*
 * Helpers for window text: a fixed map from flowchart node types to name strings that keeps
 * insertion order, the active profile's name while instance marking is on, and a builder for the
 * window title.
 */
package unnamed

import java.nio.file.Path
import kotlin.io.path.nameWithoutExtension

val factoryNames: Map<FlowchartNodeType, String> = linkedMapOf(
    FlowchartNodeType.Plain to "newShape",
    FlowchartNodeType.Process to "newProcess",
    FlowchartNodeType.ExternalSystem to "newExternalSystem",
    FlowchartNodeType.Decision to "newDecision",
    FlowchartNodeType.StartEnd to "newStartEnd",
)

fun currentPuppetName(): String? =
    if (DrivenInstanceMarks.isMarking())
        ActiveProfile.getActiveProfile()?.name
    else null

fun puppetTag(puppet: String?): String =
    if (puppet == null) "" else "[puppet $puppet] "

/**
 * With a file, the title is the file name without its extension, or the caption when the path is
 * null, followed by the label, e.g. "orders (Model)". Without a file, it is the puppet tag, then
 * the title passed through ellipsize with a limit of 60, then "#id" and " *" when there are
 * unsaved changes.
 */
fun windowTitle(
    puppet: String?,
    hasFile: Boolean,
    caption: String,
    file: Path?,
    title: String,
    label: String,
    id: String,
    hasUnsavedChanges: Boolean,
): String =
    if (hasFile) {
        val name = file?.nameWithoutExtension ?: caption
        "$name ($label)"
    } else {
        val modifiedTag = if (hasUnsavedChanges) " *" else ""
        "${puppetTag(puppet)}${ellipsize(title, 60, Alignment2.LEFT)} #$id$modifiedTag"
    }
