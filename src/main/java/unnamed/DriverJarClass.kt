/*
 * Records one driver class in a jar, its versions and Driver instance.
 */
package unnamed

import java.sql.Driver

data class DriverJarClass(
    val className: String,
    val jar: DriverJar,
    val minorVersion: Int,
    val majorVersion: Int,
    val driver: Driver
) {
    val name get() = className
}
