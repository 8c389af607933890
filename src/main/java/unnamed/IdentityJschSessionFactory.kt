/*
 * Gives JGit JSch instances that authenticate with an SshAuthChoice, either a key file identity or
 * an ssh-agent identity repository. getJSch ignores the host entry and builds a new instance
 * through createDefaultJSch for each call.
 */
package unnamed

import com.jcraft.jsch.AgentIdentityRepository
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import org.eclipse.jgit.transport.ssh.jsch.JschConfigSessionFactory
import org.eclipse.jgit.transport.ssh.jsch.OpenSshConfig
import org.eclipse.jgit.util.FS

/** Builds each ssh session from the configured credentials and trusts unknown hosts. */
internal class IdentityJschSessionFactory(private val credentials: SshAuthChoice) : JschConfigSessionFactory() {
    override fun configure(hostEntry: OpenSshConfig.Host, session: Session) {
        // unknown hosts are accepted without asking
        session.setConfig("StrictHostKeyChecking", "no")
    }

    public override fun getJSch(hostEntry: OpenSshConfig.Host, fs: FS): JSch = createDefaultJSch(fs)

    override fun createDefaultJSch(fs: FS): JSch {
        val jsch = super.createDefaultJSch(fs)
        // An empty or null passphrase is passed as null. Any other SshAuthChoice type leaves the
        // default JSch identities in place.
        when (val auth = credentials) {
            is KeyFile -> jsch.addIdentity(
                auth.path, if (auth.passphrase.isNullOrEmpty()) null else auth.passphrase.toByteArray())
            is AgentAuth -> jsch.identityRepository = AgentIdentityRepository(auth.connector)
        }
        return jsch
    }
}
