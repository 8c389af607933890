package unnamed

/** Section header shown as muted text */
class SectionItem(name: String) : SourceLabel(name)
