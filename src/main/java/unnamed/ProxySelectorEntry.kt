package unnamed

import java.net.ProxySelector

/** The cached [selector] built for [config]. */
internal class ProxySelectorEntry(val config: ProxySetting, val selector: ProxySelector)
