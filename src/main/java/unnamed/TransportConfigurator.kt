package unnamed

import org.eclipse.jgit.api.TransportCommand
import org.eclipse.jgit.transport.URIish

/**
 * The transport settings of a repository's origin remote, applied to each fetch, pull and push:
 * the credentials that answer the remote's prompts, first the user (and password) written in the
 * remote URL, then what the user enters in the credentials dialog.
 */
class TransportConfigurator {
    private var credentials = CredentialsPrompt("", null)

    /** Takes the user and password that the remote URL holds, if any. */
    fun configure(remoteUrl: String?) {
        val uri = remoteUrl?.let { runCatching { URIish(it) }.getOrNull() } ?: return
        credentials = CredentialsPrompt(uri.user ?: "", uri.pass?.toCharArray())
    }

    /** Hands the credentials to a fetch, pull or push command. */
    fun configure(command: TransportCommand<*, *>) {
        command.setCredentialsProvider(credentials)
        // Over SSH: the running agent's keys, else the user's default key file (a passphrase is asked through the credentials).
        sshAuth()?.let { auth -> command.setTransportConfigCallback { transport -> (transport as? org.eclipse.jgit.transport.SshTransport)?.sshSessionFactory = IdentityJschSessionFactory(auth) } }
    }

    /** The SSH agent when SSH_AUTH_SOCK names one, else the first of ~/.ssh/id_ed25519, id_ecdsa, id_rsa; null with neither. */
    private fun sshAuth(): SshAuthChoice? =
        if (!System.getenv("SSH_AUTH_SOCK").isNullOrBlank()) AgentAuth(com.jcraft.jsch.SSHAgentConnector(com.jcraft.jsch.UnixDomainSocketFactory()))
        else listOf("id_ed25519", "id_ecdsa", "id_rsa").map { java.io.File(System.getProperty("user.home"), ".ssh/$it") }.firstOrNull { it.isFile }?.let { KeyFile(it.path, null) }

    fun credentialsProvider(): CredentialsPrompt = credentials

    /** Replaces the credentials, as the credentials dialog does. */
    fun setCredentials(username: String, password: CharArray?) {
        credentials = CredentialsPrompt(username, password)
    }
}
