package unnamed

import java.io.IOException

/**
 * Thrown when the local repository has no remote named origin. Its message tells which remotes do exist.
 */
class NoOriginRemoteException(remotes: Set<String>) : IOException(describeRemotes(remotes)) {
    companion object OriginRemoteMessages {
        /**
         * Remote names are sorted so the message reads the same whatever order the set arrives in.
         */
        private fun describeRemotes(remotes: Set<String>): String {
            val known = if (remotes.isEmpty())
                "This repository has no remote."
            else
                "This repository has the remotes ${remotes.sorted().joinToString(", ")}, but none named origin."

            return "$known DbSchema pulls and pushes only to the remote named origin.\n" +
                    "Add one with 'git remote add origin <url>', or rename one with 'git remote rename <name> origin'."
        }
    }
}
