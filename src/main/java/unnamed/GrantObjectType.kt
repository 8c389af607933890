package unnamed

/**
 * The kind of object a grant of a permission plan is on; the names are stored in the plan file.
 */
enum class GrantObjectType {
    database,
    schema,
    table,
    collection,
    view,
    sequence,
    function,
    procedure,
    other,
}
