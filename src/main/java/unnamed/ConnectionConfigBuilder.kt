package unnamed

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties

/**
 * A shared SSH configuration that connections name by its id: the host to tunnel through, the
 * user and the authentication mode with its values, kept as the properties file `<id>.properties`
 * in the directory. An existing file is read when the configuration is made.
 */
class ConnectionConfigBuilder(val id: String, private val directory: Path) {

    /** One value of the configuration, under its key in the file. */
    open inner class Value(private val key: String) {
        fun getValue(): String = properties.getProperty(key, "")

        fun setValue(value: Any) {
            properties.setProperty(key, value.toString())
        }
    }

    inner class FileValue(key: String) : Value(key) {
        fun setFile(file: File) = setValue(file.path)
    }

    /** The file behind the values, with the selected authentication mode. */
    inner class Store {
        fun select(mode: String) {
            properties.setProperty(MODE, mode)
        }

        fun selected(): String = properties.getProperty(MODE, PASSWORD)

        /** Drops the values that the selected mode does not use, so a saved file holds no stale secret. */
        fun refresh() {
            if (selected() != KEY) properties.remove("keyPassphrase")
            if (selected() != PASSWORD) properties.remove("password")
        }

        fun save() {
            Files.createDirectories(directory)
            Files.newOutputStream(file()).use { properties.store(it, "SSH configuration $id") }
        }
    }

    private val properties = Properties()
    private val store = Store()

    init {
        if (Files.isRegularFile(file())) Files.newInputStream(file()).use { properties.load(it) }
    }

    private fun file(): Path = directory.resolve("$id.properties")

    fun exists(): Boolean = Files.isRegularFile(file())

    fun name() = Value("name")
    fun host() = Value("host")
    fun port() = Value("port")
    fun user() = Value("user")
    fun loginUser() = Value("loginUser")
    fun authUser() = Value("authUser")
    fun keyFile() = FileValue("keyFile")
    fun keyPassphrase() = Value("keyPassphrase")
    fun password() = Value("password")
    fun store(): Store = store

    fun agentMode(): String = AGENT
    fun keyMode(): String = KEY
    fun passwordMode(): String = PASSWORD

    /** The session this configuration opens; fails when the file is missing or names no host. */
    fun toConnectionSpec(): ConnectionSpec {
        check(exists()) { "The SSH configuration $id is missing from $directory" }
        val host = host().getValue()
        check(host.isNotBlank()) { "The SSH configuration $id names no host" }
        val participant = when (store.selected()) {
            AGENT -> AgentParticipant.INSTANCE
            KEY -> ExternalParticipant(Path.of(keyFile().getValue()), keyPassphrase().getValue().ifBlank { null })
            else -> DefaultParticipant(password().getValue())
        }
        return ConnectionSpec(host, port().getValue().toIntOrNull() ?: 22, user().getValue(), participant)
    }

    private companion object {
        const val MODE = "mode"
        const val AGENT = "agent"
        const val KEY = "key"
        const val PASSWORD = "password"
    }
}
