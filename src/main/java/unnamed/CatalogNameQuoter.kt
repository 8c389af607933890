package unnamed

/** Names and text literals written the T-SQL way, for the Microsoft kinds that name a catalog in their SQL. */
object CatalogNameQuoter {

    /** [name] in brackets, a closing bracket doubled: "a]b" gives "[a]]b]". */
    fun quoteName(name: String): String = "[" + name.replace("]", "]]") + "]"

    fun quote(name: String): String = quoteName(name)

    /** [value] as a Unicode text literal, single quotes doubled: "it's" gives "N'it''s'". */
    fun quoteLiteral(value: String): String = "N'" + value.replace("'", "''") + "'"
}
