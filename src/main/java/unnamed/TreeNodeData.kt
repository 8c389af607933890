package unnamed

/**
 * A row of the driver files tree ([DatabaseTreeItem]): a driver file, and under it a preset whose driver class
 * the file holds ([driverClass]) or a driver class name of the file no preset covers ([name]).
 */
class TreeNodeData(val file: DriverJar, val driverClass: DriverUrl?, val name: String?) {

    /** The URL pattern of the preset row; null for the file and name rows. */
    val urlPattern: String? get() = driverClass?.url

    override fun toString(): String = name ?: driverClass?.description() ?: file.fileName
}
