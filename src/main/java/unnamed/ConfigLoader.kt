/*
 * Loads each resource path into a parsed ConfigTreeBuilder and caches the outcome per path,
 * failures included, so later calls reuse it instead of reading again.
 */
package unnamed

import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import org.apache.logging.log4j.LogManager

/** Reads definition files (resources) into [ConfigTreeBuilder]s, each path once. */
object ConfigLoader {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(ConfigLoader::class.java)))
    private val cache = ConcurrentHashMap<String, Optional<ConfigTreeBuilder>>()

    val default: ConfigTreeBuilder
        get() = ConfigTreeBuilder.instance

  fun getConfig(path: String): ConfigTreeBuilder? {
      val map = cache
      // Optional wraps a null result because ConcurrentHashMap rejects null values, so a missing
      // or broken resource stays cached as empty.
      val optional = map.getOrPut(path) { Optional.ofNullable(readConfig(path)) }
      return optional.orElse(null)
  }

  private fun readConfig(path: String): ConfigTreeBuilder? = try {
          ConfigTreeBuilder::class.java.getResourceAsStream(path)?.use {
              ConfigTreeBuilder().apply { parse(it) }
          }
  } catch (e: Exception) {
      log.error(e) { "Error loading configuration from [$path]" }
      null
  }
}
