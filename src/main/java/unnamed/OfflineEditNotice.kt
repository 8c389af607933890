package unnamed

fun goOffline(sync: SyncContext) {
    // Cancel runs before commit; this order is kept on purpose.
    sync.cancel()
    sync.commit()
}

/**
 * A null value never counts as different: isDifferent(null, "a") is false, while isDifferent("a",
 * null) is true.
 */
fun isDifferent(value: Any?, other: Any?): Boolean = value != null && value != other

// Returns null when [sync] is not connected. Otherwise calls [SyncContext.start] and
// returns the notice that the AI's edits now change only the model, naming the
// database when the project's operative connector allows it; an edition that cannot
// save the project gets a note that it can still be synchronized.
fun offlineMessage(sync: SyncContext, feature: FeatureLicense): String? {
    if (!sync.isConnected) {
        return null
    }

    // A connector that does not allow AI gets the message without the database name.
    val databaseConnector = sync.project.operativeConnector?.takeIf { ConnectorSupport.isAiAllowed(it) }

    // Runs only when the project is connected, and before the message is built.
    sync.start()

    val why = if (databaseConnector != null) {
        "Project ${sync.title} was connected to the database \"${databaseConnector.name}\"; this edit took it offline, so the AI's edits change only the model. Tell the user: the edits reach the database when the user synchronizes the project with it (database_synchronize opens that dialog)."
    } else {
        "Project ${sync.title} was connected to its database; this edit took it offline, so the AI's edits change only the model. Tell the user: the edits reach the database when the user synchronizes the project with it in DbSchema."
    }

    // The extra note is appended only when the saveProject feature is not licensed.
    return if (feature.isFeatureAllowed(Workspace::class.java, "saveProject")) {
        why
    } else {
        "$why This edition cannot save the design, but it can still be synchronized until the project is closed."
    }
}

/** The AI tools' notices on an edit that takes a connected project offline, as the tools call them. */
object OfflineEditNotice {
    fun goOffline(sync: SyncContext) = unnamed.goOffline(sync)
    fun isDifferent(value: Any?, other: Any?) = unnamed.isDifferent(value, other)
    fun offlineMessage(sync: SyncContext, feature: FeatureLicense) = unnamed.offlineMessage(sync, feature)
    fun getDataNotice(sync: SyncContext, feature: FeatureLicense) = unnamed.offlineMessage(sync, feature)
}

typealias ProjectSaver = OfflineEditNotice
