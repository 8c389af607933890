package unnamed

/**
 * The closed set of names in a settings definition file (read by [ConfigTreeBuilder]): the elements
 * (`param`, `folder`, the setting kinds, `option`) and their attributes. `_name` stands for the attribute
 * "name".
 */
@Suppress("EnumEntryName")
enum class DefaultsSource {
    // elements
    param, folder, option,
    // setting elements
    int, long, double, string, boolean, password, choice, file,
    // attributes
    _name, value, id, label, description, website, parameter, default, radio, checkbox, multiline, asRadios, min, max;

    companion object {
        private val SETTING_KINDS = setOf(int, long, double, string, boolean, password, choice, file)

        /** The kinds that stand as setting elements; every other name is structure or an attribute. */
        fun attributes(): Set<DefaultsSource> = SETTING_KINDS

        /** The names a definition file may use, as written. */
        val defaultNames: Set<String>
            get() = entries.mapTo(LinkedHashSet()) { PropertyNames.normalize(it) }
    }
}
