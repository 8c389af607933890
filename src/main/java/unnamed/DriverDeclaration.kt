package unnamed

class DriverDeclaration(
    val name: String,
    classNames: String,
    val url: String?,
    val version: String?,
    val jarFileName: String = "?",
    /** The driver's id in the bundled registry. */
    var fingerprintId: String? = null,
    /** Names the URL parameters file of the driver: `<id>-url-parameters.xml`. */
    var artifactSignature: String? = null,
) {
    /**
     * Names are separated by ";". Blank pieces are dropped, so an empty string gives an empty
     * list.
     */
    val driverClassNames: List<String> = classNames.split(";").filter { !it.isBlank() }
    val dependencies = mutableListOf<DriverUrl>()

    fun addDependency(dependency: DriverUrl) {
        dependencies.add(dependency)
    }

    /**
     * Matching ignores case.
     */
    fun hasDriverClass(s: String?): Boolean = driverClassNames.any { it.equals(s, ignoreCase = true) }

    companion object
}
