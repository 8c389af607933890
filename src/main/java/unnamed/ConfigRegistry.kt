/*
 * Keeps a name-keyed table of JdbcDriver objects in JdbcDriver.DRIVERS_BY_NAME. Entries are
 * created on demand, the table is rebuilt from DriverRegistry.loadDrivers, and it is written to
 * the store file through DriverXmlWriter.
 */
package unnamed

import java.io.File
import java.io.FileWriter

object ConfigRegistry {
	fun getStoreFile(): File {
		return JdbcDriver.DRIVERS_XML
	}

	@JvmStatic
	fun getOrCreate(name: String): JdbcDriver {
		var driver: JdbcDriver? = JdbcDriver.DRIVERS_BY_NAME[name]
		if (driver == null) {
			driver = JdbcDriver(name)
			JdbcDriver.DRIVERS_BY_NAME[name] = driver
		}
		return driver
	}

	@JvmStatic
	fun save() {
		FileWriter(getStoreFile()).use { writer ->
			DriverXmlWriter.write(JdbcDriver.DRIVERS_BY_NAME.values, writer)
		}
	}

	fun getNames(): Set<String> {
		return JdbcDriver.DRIVERS_BY_NAME.keys
	}

	fun getAllValues(): MutableSet<String> {
		val result = mutableSetOf<String>()
		for (driver in JdbcDriver.DRIVERS_BY_NAME.values) {
			result.addAll(driver.jars.flatMap { it.driverClassNames })
		}
		return result
	}

	@JvmStatic
	fun reload() {
		// Clearing first drops any driver missing from the loaded list, and a later driver with a
		// duplicate name replaces an earlier one.
		JdbcDriver.DRIVERS_BY_NAME.clear()
		for (driver in DriverRegistry.loadDrivers()) {
			JdbcDriver.DRIVERS_BY_NAME[driver.name] = driver
		}
	}

	@JvmStatic
	fun lookupValue(name: String, key: String): String? {
		// Because this goes through getOrCreate, asking about an unknown name registers a new
		// driver under that name, and the next save writes it out.
		for (jar in getOrCreate(name).jars) {
			if (jar.name == name && jar.hasDriverClass(key)) {
				jar.dependencies.firstOrNull()?.let { return it.url }
			}
		}
		return null
	}

	@JvmStatic
	fun hasValue(name: String, key: String): Boolean {
		return lookupValue(name, key) != null
	}
}
