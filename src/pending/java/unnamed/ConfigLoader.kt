package unnamed

import java.util.Optional

class ConfigLoader private constructor() {

    val default: ConfigTreeBuilder
        get() = getInstance()

  fun getConfig(path: String): ConfigTreeBuilder? {
      val map = getCache()
      // Misses are cached too, as empty Optionals, so a missing or broken path is read only once.
      val optional = map.getOrPut(path) { Optional.ofNullable(readConfig(path)) }
      return optional.orElse(null)
  }

  /**
   * Returns null both for a resource that is absent and for one that fails to parse; a failure is
   * logged.
   */
  private fun readConfig(path: String): ConfigTreeBuilder? = try {
          ConfigTreeBuilder::class.java.getResourceAsStream(path)?.use {
              ConfigTreeBuilder().apply { parse(it) }
          }
  } catch (e: Exception) {
      log.error(e) { "Error loading configuration from [$path]" }
      null
  }
}
