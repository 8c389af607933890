package unnamed

import java.nio.file.Path
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Settings › Proxy: a proxy configuration added as the configurations dialog adds one (the provider's loader), set
 * to a manual HTTP proxy and chosen in the page's Proxy configuration box, is the proxy that connections go through
 * (AppConfig.proxy). Its authentication starts off, so a proxy without a login is accepted and sends no credentials.
 */
class ProxySettingsTest {

    @Test
    fun `the proxy configuration chosen in the settings is the one connections use`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val added = AppConfig.proxyProvider().loader("office")!!
        added.root.setValue("Office proxy")
        added.controller.updateSelection(added.manual)
        added.host.setValue("127.0.0.1")
        added.port.setValue(3128)
        added.refresh() // the configurations dialog's check on OK: no login is asked for
        added.controller.save()

        AppContext.proxyChoice().currentValue = "office"
        try {
            assertEquals(HttpProxySetting("127.0.0.1", 3128, emptyList(), NoProxyAuth), AppConfig.proxy())
        } finally {
            AppContext.proxyChoice().revert() // back to Automatic for the other tests of this JVM
        }
    }
}
