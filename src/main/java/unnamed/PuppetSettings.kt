/*
 * Settings parsed from the environment; bindHost and bindPort are both null when
 * DBSCHEMA_AI_PUPPET_BIND is unset.
 */
package unnamed

import java.nio.file.Path

data class PuppetSettings(
    val ffmpegPath: Path,
    val bindHost: String?,
    val bindPort: Int?,
    val isVideoInstance: Boolean,
    val tipsWanted: Boolean,
    val publishesDomainTools: Boolean,
)
