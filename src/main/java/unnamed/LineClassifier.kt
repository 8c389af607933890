/*
 * Classifies one source line by trimming and lowercasing it, then testing rules in a fixed order
 * where the first match wins. Comment prefixes beat everything, and an exact `$$;` becomes
 * block_delimiter before the generic `;` ending rule can see it.
 */
package unnamed

object LineClassifier {
    @JvmStatic
    fun classify(line: String): LineType {
        val clean = line.trim().lowercase()
        if (clean.isEmpty()) return LineType.empty
        if (clean.startsWith("rem") || clean.startsWith("--")
            || clean.startsWith("//") || clean.startsWith("#")) {
            return LineType.comment
        } else {
            if(LineType.getPattern().matcher(clean).matches()) return LineType.delimited_line
        }
        if (clean.equals("/", true)) return LineType.block_delimiter
        if (clean.equals("go", true)) return LineType.block_delimiter
        if (clean.equals("\$\$;", true)) return LineType.block_delimiter
        if (clean.endsWith(";") || clean.endsWith("*/")) return LineType.delimited_line
        if (clean.startsWith("create")
            || clean.startsWith("alter")
            || clean.startsWith("drop")
            || clean.startsWith("truncate")
            ) return LineType.ddl
        return LineType.plainText
    }
}
