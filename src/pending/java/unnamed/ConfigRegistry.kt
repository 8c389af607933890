package unnamed

import java.io.File
import java.io.FileWriter

object ConfigRegistry {
	fun getStoreFile(): File {
		return JdbcDriver.getDriversXml()
	}

	@JvmStatic
	fun getOrCreate(name: String): JdbcDriver {
		// Looks the name up and creates and registers an empty driver on a miss, so repeated calls
		// return the same instance.
		var driver: JdbcDriver? = JdbcDriver.getDriversByName()[name]
		if (driver == null) {
			driver = JdbcDriver(name)
			JdbcDriver.getDriversByName()[name] = driver
		}
		return driver
	}

	@JvmStatic
	fun save() {
		// Overwrites the whole store file with every registered driver.
		FileWriter(getStoreFile()).use { writer ->
			DriverXmlWriter.write(JdbcDriver.getDriversByName().values, writer)
		}
	}

	fun getNames(): Set<String> {
		return JdbcDriver.getDriversByName().keys
	}

	fun getAllValues(): MutableSet<String> {
		val result = mutableSetOf<String>()
		for (driver in JdbcDriver.getDriversByName().values) {
			result.addAll(driver.getJars().flatMap { it.getDriverClassNames() })
		}
		return result
	}

	@JvmStatic
	fun reload() {
		// The map is emptied before loading, so drivers missing from the loaded set are dropped.
		JdbcDriver.getDriversByName().clear()
		for (driver in DriverRegistry.loadDrivers()) {
			JdbcDriver.getDriversByName()[driver.getName()] = driver
		}
	}

	@JvmStatic
	fun lookupValue(name: String, key: String): String? {
		// Calling getOrCreate registers the name as a side effect even when no value is found.
		for (jar in JdbcDriver.getJarsOf(getOrCreate(name))) {
			if (jar.getName() == name && jar.hasDriverClass(key)) {
				for (u in jar.getDependencies()) {
					if (u.getValue() != null) return u.getValue()
				}
			}
		}
		return null
	}

	@JvmStatic
	fun hasValue(name: String, key: String): Boolean {
		return lookupValue(name, key) != null
	}
}
