package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.LineText

/**
 * Finds the line text whose key is the given one; throws
 * [NoSuchElementException] when none matches.
 */
fun LineText.Companion.fromKey(key: RelationProperty): LineText =
    LineText.entries.first { it.textKey == key }
