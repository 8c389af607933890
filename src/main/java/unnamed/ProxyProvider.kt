/*
 * Serves proxy configurations stored in one directory. Its only entry is a standalone
 * configuration, created on first use, whose root value is Automatic.
 */
package unnamed

import java.nio.file.Path

class ProxyProvider(directory: Path) : ConfigurationSource<ProxyConfiguration>(directory, { name -> ProxyConfiguration(name, directory) }) {

    companion object

    val proxy by lazy {
        ProxyConfiguration("automatic", directory, standalone = true).apply {
            root.setValue("Automatic")
        }
    }
    override val entries by lazy { listOf(proxy) }
}
