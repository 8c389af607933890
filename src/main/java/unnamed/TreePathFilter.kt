package unnamed

import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit

import org.apache.logging.log4j.LogManager

/**
 * Rules on paths of names in a tree, kept as text: one rule per comma, "-" in front of a rule that
 * leaves out, "/" between the names of a path.
 * <p>
 * The naming of the tree units is passed in: the first name of a unit is the one written in a path.
 */
public class TreePathFilter(private val nameExtractor: (TreeUnit) -> List<String>) {
    private val rules = mutableListOf<PathFilter>()

    public val isEmpty: Boolean
        get() = rules.isEmpty()

    /**
     * Parse the rules, one per comma: "-" introduces a rejection, "/" separates the names.
     */
    public fun parse(text: String?) {
        rules.clear()
        for (item in (text ?: "").split(',')) {
            val trimmed = item.trim()
            // A rule is an inclusion unless it starts with "-"; for example, "-a/b" leaves out b
            // under a.
            val included = !trimmed.startsWith('-')
            val names = trimmed.removePrefix("-")
                .split('/')
                .map(String::trim)
                .filter(String::isNotEmpty)
            // Blank items, such as the one from empty or null text, add no rule.
            if (names.isNotEmpty()) {
                rules.add(PathFilter(included, names))
            }
        }
    }

    /**
     * The rules, separated by commas.
     */
    public override fun toString(): String =
        rules.joinToString(", ")

    /**
     * The children of the source matched by the first pattern of an including rule.
     */
    public fun selectedNames(source: TreeUnit): List<TreeUnit> {
        // Only the first pattern of each rule counts here, so "a/b" selects child a of the source.
        val includedPatterns = rules.filter { rule ->
            rule.isNegated
        }.map { rule ->
            rule.matchers.first()
        }
        return source.children.filter { unit ->
            includedPatterns.any { pattern ->
                matches(pattern, unit)
            }
        }
    }

    /**
     * Set the rules to leave out each of the units, by its path of names from the source.
     */
    public fun loadPaths(source: TreeUnit, units: List<TreeUnit>) {
        rules.clear()
        units.forEach { unit ->
            val names = pathTo(source, unit)
            // A name holding the rules' own characters cannot be written as a rule.
            if (names.all(::isValidName)) {
                // Each unit becomes a rule that leaves it out, written by its path of first names.
                rules.add(PathFilter(false, names))
            } else {
                LOG.warn { describeUnitWarning(unit) }
            }
        }
    }

    /**
     * Set the rules from the selection: a rule wherever a unit's own selection differs from its parent's.
     */
    public fun load(source: TreeUnit, selection: TreeSelection) {
        rules.clear()
        source.children.forEach { child ->
            rules.addAll(collect(child, emptyList(), false, selection))
        }
    }

    private fun collect(
        unit: TreeUnit,
        path: List<String>,
        parentIncluded: Boolean,
        selection: TreeSelection
    ): List<PathFilter> {
        val caption = nameExtractor(unit).first()
        val deeper = path + caption
        // A unit with no selection of its own takes its parent's, so a rule is only needed where
        // the two differ.
        val included = selection.directSelection(unit) ?: parentIncluded
        val entries = mutableListOf<PathFilter>()
        if (included != parentIncluded) {
            entries.add(PathFilter(included, deeper))
        }
        unit.children.forEach { child ->
            entries.addAll(collect(child, deeper, included, selection))
        }
        // A rule under this name would have to write the name, so the whole subtree's rules are
        // given up.
        if (entries.isNotEmpty() && isValidName(caption).not()) {
            LOG.warn { describeTicksWarning(caption) }
            // The rules below a name that cannot be written are dropped.
            return emptyList()
        }
        return entries
    }

    /**
     * The units reached by each rule, with whether the rule includes them, the rules taken in sorted order.
     */
    public fun sortedEntries(source: TreeUnit): List<UnitFlag> {
        val byDepth = ListSizeComparator()
        // Shallower rules come first, so a deeper rule's flag comes later in the list for the same
        // unit.
        val ordered = rules.sortedWith(FallbackComparator(byDepth))
        val entries = mutableListOf<UnitFlag>()
        ordered.forEach { rule ->
            entries.addAll(
                descendantsMatching(source, rule).map { unit ->
                    UnitFlag(unit, rule.isNegated)
                }
            )
        }
        return entries
    }

    /**
     * The first names of the units on the way from the source down to the target, the source left out.
     */
    private fun pathTo(source: TreeUnit, target: TreeUnit): List<String> {
        val names = mutableListOf<String>()
        var current: TreeUnit? = target
        // Stops at the tree root when the target is not under the source; the path then starts
        // from the root.
        while (current != null && current !== source) {
            names.add(0, nameExtractor(current).first())
            current = current.parent
        }
        return names
    }

    /**
     * The units reached from the source by following the rule's patterns level by level.
     */
    private fun descendantsMatching(source: TreeUnit, rule: PathFilter): List<TreeUnit> {
        // Each pattern goes one level down; a unit counts as matching when any of its names
        // matches.
        var reached: List<TreeUnit> = listOf(source)
        rule.matchers.forEach { pattern ->
            reached = reached.flatMap { unit ->
                unit.children.filter { child ->
                    matches(pattern, child)
                }
            }
        }
        return reached
    }

    private fun matches(pattern: WildcardSegment, unit: TreeUnit): Boolean =
        nameExtractor(unit).any { name -> pattern.matchesAny(name) }

    /**
     * Names with blanks, commas, "/", "*" or a leading "-" would be read back as other rules.
     */
    private fun isValidName(name: String): Boolean =
        name.isBlank().not() && name.contains(',').not() && name.contains('/').not()
                && name.contains('*').not() && name.startsWith('-').not()

    private fun describeTicksWarning(name: String): String =
        "The ticks of \"$name\" are not remembered: an entry cannot hold its name"

    private fun describeUnitWarning(unit: TreeUnit): String =
        "\"${unit.ref()}\" is not remembered as left out: an entry cannot hold its name"

    public companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(TreePathFilterFactory::class.java)))
        public val FACTORY: TreePathFilterFactory = TreePathFilterFactory()
    }
}
