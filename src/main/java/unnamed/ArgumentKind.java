package unnamed;

/**
 * A node of a settings definition file under its root: a folder or a setting.
 */
public sealed interface ArgumentKind permits FolderNode, SettingNode {
}
