package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column

/** Empty parentheses at the end of the text, with any surrounding whitespace. */
val emptyParensPattern = Regex("""\s*\(\s*\)\s*$""")

/** A `COLLATE <name>` clause; group 1 captures the collation name. */
val collatePattern = Regex("""\bCOLLATE\s+(\S+)""", RegexOption.IGNORE_CASE)

/** A `COLLATE <name>` clause together with its leading whitespace, for removing it from SQL text. */
val collateStripPattern = Regex("""\s*\bCOLLATE\s+\S+""", RegexOption.IGNORE_CASE)

/** Whether this schema unit is a column with a functional spec. */
fun isFunctionalColumn(unit: TreeUnit): Boolean =
    unit is Column && unit.spec == AttributeSpec.functional
