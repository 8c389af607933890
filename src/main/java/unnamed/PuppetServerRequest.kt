/*
 * Holds what one puppet start needs. PuppetSessionStarter reads the video and domain-tool flags,
 * PuppetServerSupport reads the address, token and discovery file, and onBound receives the
 * network warning.
 */
package unnamed

import java.nio.file.Path

data class PuppetServerRequest(
    val host: String,
    val port: Int,
    val securityToken: String,
    val discoveryFile: Path,
    val videoInstance: Boolean,
    val publishesDomainTools: Boolean,
    val onBound: (String) -> Unit,
) {
    // The security token stays out of the text.
    override fun toString(): String =
        "PuppetServerRequest(host=$host, port=$port, " +
            "securityToken=<redacted>, discoveryFile=$discoveryFile, " +
            "isVideoInstance=$videoInstance, publishesDomainTools=$publishesDomainTools)"
}
