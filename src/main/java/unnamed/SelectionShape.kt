package unnamed

/**
 * 网格选区的公共父类。
 */
sealed class SelectionShape
