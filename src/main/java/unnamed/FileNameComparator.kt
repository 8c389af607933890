package unnamed

import java.nio.file.Path
import kotlin.io.path.name

/**
 * A comparator for sorting two paths primarily by [name][Path.getFileName] using lower-case lexicographic comparison.
 * */
internal class FileNameComparator : Comparator<Path> {
	/**
	 * Names differing only in case compare equal, so their relative order follows the stable
	 * sort's input order.
	 */
	override fun compare(left: Path, right: Path): Int {
		val leftName = left.name.lowercase()
		val rightName = right.name.lowercase()
		return compareValues(leftName, rightName)
	}
}
