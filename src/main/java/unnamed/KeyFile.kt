/*
 * Holds a key file path and an optional passphrase as an SSH authentication choice.
 */
package unnamed

data class KeyFile(val path: String, val passphrase: String?) : SshAuthChoice
