package unnamed

/** The scene matches of one walk together with the resolver that named their paths. */
class ItemsResult(val items: List<SceneMatch>, val target: MenuPathResolver)
