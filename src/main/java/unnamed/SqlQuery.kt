package unnamed

/**
 * Carries the built SELECT text and its bind values in placeholder order; paged is true only when
 * an OFFSET clause was added.
 */
class SqlQuery(

    val sql: String,

    val params: List<ColumnValue>,

    val paged: Boolean  // если перходим на следующую страницу у добавляйем OFFSET
)
