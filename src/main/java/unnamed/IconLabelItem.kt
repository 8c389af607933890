package unnamed

/** Icon with a text label */
class IconLabelItem(name: String, val icon: NodeFactory) : SourceLabel(name)
