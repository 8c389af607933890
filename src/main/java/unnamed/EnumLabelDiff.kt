/*
 * Reads the quoted labels after AS ENUM ( in a type's script, and turns the change between two
 * label lists into rename or add decisions. Both functions return null when the change or the text
 * cannot be expressed that way. The two functions share no state.
 */
package unnamed

import com.alravia.dbschema.schema.UserDataType

/**
 * Reads the labels of an enum type from its script and compares two label lists.
 */
internal object EnumLabelDiff {

    /**
     * Needs a word boundary before AS, and takes any whitespace between AS, ENUM and the opening
     * parenthesis, in any letter case.
     */
    private val enumPattern = Regex("""\bAS\s+ENUM\s*\(""", RegexOption.IGNORE_CASE)

    fun diffEnumLabels(
        old: List<String>, new: List<String>,
    ): List<SyncDecision>? {
        // No diff when either list has duplicated labels.
        if (old.toSet().size != old.size || new.toSet().size != new.size) return null

        // With equal sizes, only renames in place are allowed. For example, [a,b,c] to [a,x,c]
        // gives Rename(b,x). A swap such as [a,b] to [b,a] returns null, because each changed
        // label still appears in the other list.
        if (old.size == new.size) {
            val result = mutableListOf<SyncDecision>()
            old.indices.forEach { i ->
                if (old[i] != new[i]) {
                    if (new.contains(old[i]) || old.contains(new[i])) return null
                    result.add(RenameEnumLabel(old[i], new[i]))
                }
            }
            return result
        }

        // With different sizes, old must equal new with the added labels removed, in the same
        // order. A removal or reordering fails this check. For example, [a,c] to [a,b,c,d] passes.
        if (old != new.filter { it in old }) return null
        return buildList {
            new.forEachIndexed { i, label ->
                if (label in old) return@forEachIndexed
                // The before label is the first existing label after position i, or null at the
                // tail. In the example this gives Add(b, before=c) and Add(d, before=null).
                add(AddEnumLabel(label, new.drop(i + 1).firstOrNull { it in old }))
            }
        }
    }

    fun parseEnumLabels(type: UserDataType): List<String>? {
        val script = type.script ?: return null
        val match = enumPattern.find(script) ?: return null
        val labels = mutableListOf<String>()
        var i = match.range.last + 1
        // True while a label may come next. It starts true so the first label is accepted. A
        // second comma in a row, or a closing parenthesis right after a comma that follows a
        // label, returns null.
        var comma = true
        while (i < script.length) {
            // An empty list () is accepted. Any character other than whitespace outside quotes
            // returns null.
            when (val c = script[i]) {
                ',' -> {
                    if (comma) return null
                    comma = true; i++
                }
                ')' ->
                    return if (labels.isEmpty() || !comma) labels else null

                '\'' -> {
                    if (!comma) return null
                    val label = StringBuilder()
                    i++
                    while (true) {
                        if (i >= script.length) return null
                        if (script[i] != '\'') {
                            label.append(script[i]); i++; continue
                        }
                        // A doubled quote inside a label is an escaped single quote, so 'it''s'
                        // yields it's.
                        if (i + 1 < script.length && script[i + 1] == '\'') {
                            label.append('\''); i += 2; continue
                        }
                        i++; break
                    }
                    labels.add(label.toString())
                    comma = false
                }


                else -> {
                    if (!c.isWhitespace()) return null
                    i++
                }
            }
        }
        // The text ended before the closing parenthesis.
        return null
    }
}
