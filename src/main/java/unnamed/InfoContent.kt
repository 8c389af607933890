package unnamed

/** What the settings editor shows above a folder's settings: a title and lines of text under it. */
class InfoContent(val title: String, val lines: List<String> = emptyList())
