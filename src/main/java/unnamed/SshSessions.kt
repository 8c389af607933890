package unnamed

import com.jcraft.jsch.AgentConnector
import com.jcraft.jsch.AgentIdentityRepository
import com.jcraft.jsch.JSch
import com.jcraft.jsch.KeyPair
import com.jcraft.jsch.Session
import com.jcraft.jsch.UserInfo
import org.apache.logging.log4j.LogManager

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.security.Provider
import java.util.Hashtable

import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.openssl.PEMEncryptedKeyPair
import org.bouncycastle.openssl.PEMException
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder

/**
 * Turns the service's connection and authentication settings into an SSH [Session].
 */
internal object SshSessions {

    internal val log = ServiceLogger(LogManager.getLogger(classNameOf<SshSessions>()))

    /** JSch configuration keys that get the `ssh-rsa` algorithm appended. */
    private val configKeys = listOf("server_host_key", "PubkeyAcceptedAlgorithms")

    /** Line prefixes of a public key file, used to give precise advice about them. */
    private val publicKeyPrefixes =
        listOf("ssh-", "ecdsa-sha2-", "sk-ssh-", "sk-ecdsa-", "---- BEGIN SSH2 PUBLIC KEY")

    /** BouncyCastle provider, used by demand to read passphrase-protected key files. */
    private val bouncyCastleProvider = lazy { BouncyCastleProvider() }

    /**
     * Creates a session for the [spec]; the session is not connected yet.
     *
     * @param userInfo answers host key confirmation and password prompts.
     * @param sink receives the session's debug output.
     * @param agentConnector connection to the running `ssh-agent`; only asked for an agent spec.
     */
    fun openSession(
        spec: ConnectionSpec,
        userInfo: UserInfo,
        sink: (String) -> Unit = {},
        agentConnector: () -> AgentConnector? = { AgentSource.connector() },
    ): Session {
        // JSch.setConfig changes process-wide defaults, so this runs before any client is built;
        // repeated calls add nothing because present entries are skipped.
        enableSshRsa()
        val participant = spec.participant
        val jsch = createJSch(participant, sink, agentConnector)
        // A blank user becomes null, leaving JSch to pick its default user name.
        val session = jsch.getSession(spec.user.ifBlank { null }, spec.host, spec.port)
        session.userInfo = userInfo
        // With "ask", an unknown or changed host key goes to the userInfo for confirmation rather
        // than being accepted or refused outright.
        session.setConfig(Hashtable<String, String>().apply { put("StrictHostKeyChecking", "ask") })
        // Only the password mode sets a password; a blank one is skipped so the session never
        // offers an empty password.
        if (participant is DefaultParticipant && participant.password.isNotBlank()) {
            session.setPassword(participant.password)
        }
        return session
    }

    /** Builds a configured JSch client for the authentication mode of the [participant]. */
    fun createJSch(
        participant: Participant,
        sink: (String) -> Unit,
        agentConnector: () -> AgentConnector?,
    ): JSch = JSch().apply {
        setInstanceLogger(JschLogAdapter(sink))
        when (participant) {
            is ExternalParticipant -> addKeyFile(this, participant)
            is AgentParticipant -> setIdentityRepository(agentRepository(agentConnector))
            is DefaultParticipant -> { /* the password is set on the session later */ }
            is NoneParticipant -> { /* nothing to authenticate with */ }
        }
    }

    /**
     * Adopts the keys of the running `ssh-agent`, failing with an actionable message when
     * no agent is reachable.
     */
    private fun agentRepository(agentConnector: () -> AgentConnector?): AgentIdentityRepository {
        // The connector is asked for lazily, so password and key file modes never touch the agent.
        val connector = agentConnector() ?: throw RuntimeException(
            "No ssh-agent is reachable. Start an agent and load the key, or pick another authentication method."
        )
        log.info { "Taking the keys from the ssh-agent \"" + connector.name + "\"" }
        return AgentIdentityRepository(connector)
    }

    /**
     * Checks the key file and declares it to the client, so errors are reported against the file
     * rather than as opaque JSch failures.
     */
    private fun addKeyFile(jsch: JSch, participant: ExternalParticipant) {
        val privateKeyPath = participant.path.toAbsolutePath()
        val path = privateKeyPath.toString()
        val passphrase = participant.passphrase
        // Loading first turns a wrong file or passphrase into a message about this path before
        // JSch ever sees it.
        loadKeyPair(jsch, privateKeyPath, passphrase)
        // A blank passphrase counts as none, matching loadKeyPair, which then rejects encrypted
        // keys.
        if (passphrase.isNullOrBlank()) {
            log.info { "Adding the private key \"$path\"" }
            jsch.addIdentity(path)
        } else {
            log.info { "Adding the passphrase-protected private key \"$path\"" }
            jsch.addIdentity(path, passphrase)
        }
    }

    /** Loads the key file and checks that the passphrase, if any, fits it. */
    private fun loadKeyPair(jsch: JSch, privateKeyPath: Path, passphrase: String?) {
        val path = privateKeyPath.toString()
        val keyPair = try {
            // A file JSch cannot read at all lands in the catch, where it is told apart from a
            // public key file.
            KeyPair.load(jsch, path, null)!!
        } catch (exception: Exception) {
            if (isPublicKeyFile(privateKeyPath)) {
                throw RuntimeException("The file \"$path\" holds a public key. Choose the private key file instead, usually the file of the same name without \".pub\".", exception)
            }
            throw RuntimeException("Cannot load the private key file \"$path\".", exception)
        }
        if (passphrase.isNullOrBlank()) {
            if (keyPair.isEncrypted) {
                throw RuntimeException("The private key file \"$path\" is protected by a passphrase. Fill in the passphrase of the key.")
            }
            return
        }
        // Both checks must pass; BouncyCastle judges encrypted PEM files and JSch judges every
        // other format through decrypt.
        if (!checkPassphrase(privateKeyPath, passphrase) || !keyPair.decrypt(passphrase.toByteArray())) {
            throw RuntimeException("Incorrect passphrase for the private key file \"$path\".")
        }
    }

    /** Checks the passphrase against an encrypted PEM key file with BouncyCastle. */
    private fun checkPassphrase(privateKeyPath: Path, passphrase: String): Boolean {
        val pem = try {
            PEMParser(Files.newBufferedReader(privateKeyPath)).use { parser -> parser.readObject() }
        } catch (exception: Exception) {
            // Returning true here means only JSch's decrypt result decides the passphrase.
            return true // not readable as PEM; leave the judgement to JSch.
        }
        if (pem !is PEMEncryptedKeyPair) {
            return true // not an encrypted PEM key pair; leave the judgement to JSch.
        }
        return try {
            val decryptorProvider = JcePEMDecryptorProviderBuilder().setProvider(getProvider()).build(passphrase.toCharArray())
            pem.decryptKeyPair(decryptorProvider)
            true
        } catch (exception: PEMException) {
            false
        }
    }

    /** Tells whether the file starts with a standard public key line. */
    private fun isPublicKeyFile(privateKeyPath: Path): Boolean {
        val firstLine = try {
            Files.newBufferedReader(privateKeyPath).use { reader -> reader.readLine() }
        } catch (exception: IOException) {
            // An unreadable or empty file is not called a public key, so the generic load message
            // is used.
            return false
        } ?: return false
        return publicKeyPrefixes.any { firstLine.startsWith(it) }
    }

    /** Appends the `ssh-rsa` algorithm to the JSch configuration keys that lack it. */
    private fun enableSshRsa() {
        configKeys.forEach { configurationKey ->
            val current = JSch.getConfig(configurationKey) ?: return@forEach
            // A plain substring test: a list already holding any name containing "ssh-rsa" is left
            // unchanged.
            if ("ssh-rsa" !in current) {
                JSch.setConfig(configurationKey, "$current,ssh-rsa")
            }
        }
    }

    /** BouncyCastle provider, created on demand. */
    private fun getProvider(): Provider = bouncyCastleProvider.value
}
