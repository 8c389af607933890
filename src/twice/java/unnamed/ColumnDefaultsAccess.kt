package unnamed

/**
 * Read access to the default values kept by [ColumnDefaults].
 */
class ColumnDefaultsAccess {
    /**
     * Each read goes to ColumnDefaults, so the values are never cached here.
     */
    val defaultLength: Int
        get() = ColumnDefaults.accessDefaultLength()

    val defaultDecimal: Int
        get() = ColumnDefaults.accessDefaultDecimal()

    val defaultPrecision: Int
        get() = ColumnDefaults.accessDefaultPrecision()
}
