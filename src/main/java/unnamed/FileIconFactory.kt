package unnamed

import javafx.scene.Node

object FileIconFactory {
    /**
     * Builds a new node on every call, so one node is never shared by two cells.
     */
    internal fun nodeFor(entry: FileEntry2): Node = pickIconBuilder(entry).build()

    /**
     * Status overlay [Node] for [status], or `null` when no overlay is shown. The node's accessible role
     * description comes from [describer].
     */
    fun iconNode(status: FileChangeStatus?, describer: (FileChangeStatus?) -> String?): Node? = when (status) {
        // Saved (unchanged) files and files without status get no overlay.
        null, FileChangeStatus.SAVED -> null
        FileChangeStatus.NEW -> IconRegistry.badgeIcon().build(IconNames.baseIcon(), IconNames.addedIcon())
        // A conflicting file is changed on both sides: it shows the changed overlay.
        FileChangeStatus.CHANGED, FileChangeStatus.CONFLICTING -> IconRegistry.badgeIcon().build(IconNames.baseIcon(), IconNames.modifiedIcon())
        // Skipped files share the untracked overlay.
        FileChangeStatus.SKIPPED -> IconRegistry.badgeIcon().build(IconNames.baseIcon(), IconNames.untrackedIcon())
        FileChangeStatus.DELETED -> IconRegistry.badgeIcon().build(IconNames.baseIcon(), IconNames.deletedIcon())
    }.also { node ->
        node?.accessibleRoleDescription = describer(status)
    }

    private fun pickIconBuilder(entry: FileEntry2): IconFactory2 {
        if (entry.directory) {
            return IconRegistry.closedFolderIcon()
        }
        // Only the text after the last dot counts, case-insensitively: "Report.Final.PDF" gives
        // "pdf"; a name without a dot gives "" and the plain file icon.
        return when (entry.name.substringAfterLast('.', "").lowercase()) {
            "dbs" -> IconRegistry.databaseIcon()
            "doc", "docx" -> IconRegistry.wordIcon()
            "jpeg", "jpg", "png", "gif" -> IconRegistry.imageIcon()
            "md" -> IconRegistry.markdownIcon()
            "pdf" -> IconRegistry.pdfIcon()
            "xls", "xlsx" -> IconRegistry.excelIcon()
            "zip" -> IconRegistry.archiveIcon()
            else -> IconRegistry.fileIcon()
        }
    }
}
