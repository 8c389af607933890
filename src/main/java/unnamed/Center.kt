package unnamed

/**
 * Single shared Center instance.
 */
data object Center : Alignment
