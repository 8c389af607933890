package unnamed

/** A query's parameters cannot be bound, because one has no value or a bare `?` is used. */
class BindException2(message: String) : Exception(message)
