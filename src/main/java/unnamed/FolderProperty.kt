package unnamed

import java.nio.file.Path
import java.util.Properties
import kotlin.reflect.KClass

/**
 * Folders represent a part of the settings tree.
 *
 * See also [Setting], [FileSetting], [FileListSetting], [StringSetting], [BooleanOption],
 * [ListOption], [DoubleSetting], [IntProperty], [RangedLongSetting]
 */
open class FolderProperty : Setting {
	/** Any settings that are managed under the current folder. */
	val children: MutableList<Setting> = mutableListOf()

	/** Set for folders created through [addCollapsedFolder]. */
	private var collapsed = false

	private var selectable = false
	private var selectedName: String? = null
	private var savedSelectedName: String? = null

	constructor(parent: FolderProperty?, name: String) : super(parent, name, Void::class.java)

	fun makeSelectable(): FolderProperty {
		selectable = true
		return this
	}

	val isSelectable: Boolean get() = selectable

	private var persisted = false
	private var persistedValue = false
	private var hidden = false
	private var disabled = false
	private var availability: () -> Boolean = { true }
	private var marked = false

	val isPersisted: Boolean get() = persisted
	val isMarked: Boolean get() = marked

	fun persist(): FolderProperty {
		persisted = true
		return this
	}

	fun hide(): FolderProperty {
		hidden = true
		return this
	}

	fun disable(): FolderProperty {
		disabled = true
		return this
	}

	fun setAvailability(check: () -> Boolean): FolderProperty {
		availability = check
		return this
	}

	fun isAvailable(): Boolean = !hidden && !disabled && availability()

	fun mark(): FolderProperty {
		marked = true
		return this
	}

	fun getSelectableFolders(): List<FolderProperty> =
		children.filterIsInstance<FolderProperty>().filter { it.selectable }

	fun findSelectedFolder(): FolderProperty? {
		val selectables = getSelectableFolders()
		if (selectables.isEmpty()) return null
		// If the stored name matches no selectable child, the first selectable child counts as
		// selected. For example, with children "a" and "b" and a stored "c", "a" is returned.
		return selectables.firstOrNull { it.getKey() == selectedName } ?: selectables.first()
	}

	fun isSelectedInParent(): Boolean {
		val owner = getParent() ?: return false
		return owner.findSelectedFolder() === this
	}

	/**
	 * Selectable children missing from the properties keep the first-child fallback.
	 */
	private fun ensureSelection() {
		val selectables = getSelectableFolders()
		if (selectables.isEmpty()) return
		// This writes the fallback from findSelectedFolder into selectedName, so a stale or
		// missing name becomes the first selectable key.
		if (selectables.none { it.getKey() == selectedName }) {
			selectedName = selectables.first().getKey()
		}
	}

	private fun isDirty(): Boolean {
		val selectables = getSelectableFolders()
		if (selectables.isEmpty()) return false
		// With nothing loaded internally, the first selectable child is the baseline, so the
		// default selection never counts as a change.
		val currentBaseline = savedSelectedName ?: selectables.first().getKey()
		return findSelectedFolder()?.getKey() != currentBaseline
	}

	fun updateSelection(folder: FolderProperty) {
		// Only a selectable direct child of this folder can become the selection.
		if (folder.getParent() === this && folder.selectable) {
			selectedName = folder.getKey()
		}
	}

	private var visible = false

	protected open fun setVisible(visible: Boolean) {
		this.visible = visible
	}

	override fun refresh() {
		ensureSelection()
		// The folder starts out visible when its own flag or its selection differs from the saved
		// state, even if no child is visible.
		var anyVisible = !isDefault() || isDirty()
		for (child in children) {
			// The folder's own state decides whether every child is inactive: a locked folder, a
			// selectable folder that is not its parent's selection, or a persisted folder whose
			// flag is off.
			val isInactiveDueToFolder =
				isLocked() || (selectable && !isSelectedInParent()) || (persisted && !flagValue()) || child.isDisabledInParent()
			child.isDisabled = isInactiveDueToFolder
			// Each child must refresh before its visibility is read below, so that visibility
			// comes from this pass.
			child.refresh()
			// A hidden, disabled or unavailable subfolder never makes this folder visible, even
			// when its own children changed.
			if (child is FolderProperty && !child.isAvailable()) continue
			anyVisible = anyVisible || child.isVisible
		}
		setVisible(anyVisible)
	}

	override fun isVisible(): Boolean =
		visible

	open val folderValue: Void
		get() = throw UnsupportedOperationException("FolderProperty does not support getValue")

	override fun getBoxedValue(): Any? =
		folderValue

	/**
	 * Adds the provided [setting] as a child to the current folder.
	 *
	 * @param setting The setting to be added to this folder.
	 * @return the result of adding it to [children]
	 */
	fun addChild(setting: Setting): Boolean = children.add(setting)

	/**
	 * A folder that is not persisted always counts as unchanged.
	 */
	override fun isDefault(): Boolean = !persisted || flagValue() == persistedValue

	fun getValues(): Map<String, Any> {
		val items = HashMap<String, Any>()
		for (child in children) {
			// Children with a null value are left out of the map.
			val value = child.boxedValue ?: continue

			items[child.getKey()] = value
		}
		return items
	}

	/**
	 * Finds a child setting in the current folder by its key.
	 *
	 * @param key The key of the setting to find, separated by '.' if in
	 * subfolders. Case-insensitive.
	 * @return The found setting, or null if not found
	 */
	fun findChild(key: String): Setting? {
		// Only the first '.' splits the key, so "a.b.c" looks for folder "a" and passes "b.c"
		// down. Folder segments match case-sensitively, while the last segment matches ignoring
		// case.
		if (key.contains(".")) {
			val parts = key.substring(0, key.indexOf("."))
			for (child in children) {
				if (child is FolderProperty && child.getKey() == parts)
					return child.findChild(key.substring(key.indexOf(".") + 1))
			}
		} else {
			for (child in children) {
				if (child.getKey().equals(key, true))
					return child
			}
		}
		return null
	}

	/**
	 * Overrides the default 'load' method, tweaking it for the folder use.
	 */
	override fun load(properties: Properties, internal: Boolean) {
		// The selection is read from "<fullKey>.selected". A name is accepted even if it matches
		// no child, because findSelectedFolder falls back to the first child.
		if (getSelectableFolders().isNotEmpty()) {
			val name = properties.getProperty("${fullKey}.selected")
			if (name != null) {
				selectedName = name
				// Internal loads set the baseline that store and isDirty compare against.
				if (internal) savedSelectedName = name
			}
		}
		if (persisted) {
			val raw = properties.getProperty(fullKey)
			// A blank or unparsable value leaves the current flag untouched.
			if (!raw.isNullOrBlank()) {
				val parsed = BooleanParser.parseBoolean(fullKey, raw)
				if (parsed != null) {
					setFlagValue(parsed)
					if (internal) persistedValue = flagValue()
				}
			}
		}
		for (child in children) {
			child.load(properties, internal)
			if (child.isFlagged) {
				// Internal loads always clear a flagged child's flag. Other loads read the flag
				// from the properties.
				child.setFlagValue(if (internal) false else child.loadFlag(properties))
			}
		}
	}

	override fun store(properties: Properties, internal: Boolean) {
		val selectables = getSelectableFolders()
		if (selectables.isNotEmpty()) {
			val name = findSelectedFolder()?.getKey()
			val baseline = savedSelectedName ?: selectables.first().getKey()
			// Non-internal stores write the selection only when it differs from the baseline, so
			// unchanged defaults leave no key.
			if (name != null && (internal || (name != baseline)))
				properties.put("${fullKey}.selected", name)
		}
		// Non-internal stores write the flag only when it differs from the value last loaded
		// internally.
		if (persisted && (internal || flagValue() != persistedValue)) properties.put(fullKey, flagValue().toString())
		for (child in children)
			child.store(properties, internal)
	}

	override fun toString(): String = getDisplayName()

	fun addCollapsedFolder(key: String): FolderProperty {
		val converter = addFolder(key)
		converter.collapsed = true
		return converter
	}

	/**
	 * Adds a folder setting to this folder's children.
	 *
	 * @param key The key of the folder setting to be added.
	 * @return The [FolderProperty] instance that was added as a child to this folder.
	 */
	fun addFolder(key: String): FolderProperty {
		val folder = FolderProperty(this, key)
		addChild(folder)
		return folder
	}

	/**
	 * Adds a file setting to this folder's children.
	 *
	 * @param key The key for the new file setting.
	 * @param defaultValue The initial file path for this setting, may be null.
	 * @param canCreate Passed on to the new [FileSetting].
	 * @return The created setting that has been added to this folder's children.
	 */
	fun addFileLeaf(key: String, defaultValue: Path?, canCreate: Boolean = false): FileSetting {
		val leaf = FileSetting(this, key, defaultValue, canCreate)
		addChild(leaf)
		return leaf
	}

	/** Adds a string leaf with an optional initial value. */
	fun addStringLeaf(key: String, placeholder: String? = null): StringSetting {
		val converter = StringSetting(this, key)
		addChild(converter)
		if (placeholder != null) converter.setInitialValue(placeholder)
		return converter
	}

	/** Adds a [FileListSetting] for the given path with caller-provided functions. */
	fun addCustomLeaf(
		key: String,
		defaultValue: Path,
		describe: ((ParsedFile, Boolean) -> String?)?,
		parse: (Path) -> Any
	): FileListSetting {
		val leaf = FileListSetting(this, key, defaultValue, describe, parse)
		addChild(leaf)
		return leaf
	}

	fun addGroupLeaf(key: String): BooleanOption {
		val leaf = BooleanOption(this, key)
		addChild(leaf)
		return leaf
	}

	fun addSelectLeaf(key: String): DelimitedListProperty {
		val leaf = DelimitedListProperty(this, key)
		addChild(leaf)
		return leaf
	}

	fun addSwitchLeaf(key: String): Base64StringSetting {
		val leaf = Base64StringSetting(this, key)
		addChild(leaf)
		return leaf
	}

	fun addSqlLeaf(key: String): StringSetting {
		// stringLeaf has already added the leaf to children, so it is not added again here.
		val leaf = addStringLeaf(key)
		return leaf.setConverter(SyntaxLanguage.SQL)
	}

	fun addSetLeaf(key: String): LookupSource {
		val leaf = LookupSource(this, key)
		addChild(leaf)
		return leaf
	}

	fun addListLeaf(key: String): DatePatternProperty {
		val leaf = DatePatternProperty(this, key)
		addChild(leaf)
		return leaf
	}

	fun addMapLeaf(key: String): AppSettings {
		val leaf = AppSettings(this, key)
		addChild(leaf)
		return leaf
	}

	fun addRangeLeaf(key: String): ActionProperty {
		val leaf = ActionProperty(this, key)
		addChild(leaf)
		return leaf
	}

	fun addRecordLeaf(key: String): ApprovalSettings {
		val leaf = ApprovalSettings(this, key)
		addChild(leaf)
		return leaf
	}

	fun addFlagLeaf(key: String): CustomControlProperty {
		val leaf = CustomControlProperty(this, key)
		addChild(leaf)
		return leaf
	}

	fun addRangedIntLeaf(key: String, minValue: Int, maxValue: Int): IntProperty {
		val present = IntProperty(this, key, minValue, maxValue)
		addChild(present)
		return present
	}

	fun addLongLeaf(key: String, minValue: Long, maxValue: Long): RangedLongSetting {
		val leaf = RangedLongSetting(this, key, minValue, maxValue)
		addChild(leaf)
		return leaf
	}

	fun addDoubleLeaf(key: String, minValue: Double, maxValue: Double): DoubleSetting {
		val present = DoubleSetting(this, key, minValue, maxValue)
		addChild(present)
		return present
	}

	fun addEnumLeaf(key: String, type: Class<*>, options: List<Any>, labels: List<String>): ListOption {
		val leaf = ListOption(this, key, type, options, labels)
		addChild(leaf)
		return leaf
	}

	fun <T : Enum<T>> addEnumLeaf(key: String, type: KClass<T>): ListOption {
		val options = type.java.enumConstants.toList()
		// The labels are the enum constant names, in declaration order.
		return addEnumLeaf(key, type.java, options, options.map { it.name })
	}
}
