package unnamed

/**
 * A text setting of the settings tree whose value an input box can offer to pick from a list
 * (FolderProperty.addSetLeaf makes it).
 */
class LookupSource(parent: FolderProperty?, key: String) : StringSetting(parent, key)
