package unnamed;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A node of the settings tree: a named value under a {@link FolderProperty}.
 *
 * Each setting reads itself from and writes itself to the properties of its {@link ConfigStore}'s file
 * ({@link #load}, {@link #store}), under {@link #getValueKey()}, and tells its listeners and its folders of each
 * change ({@link #notifyChanged()}), so the store hears of changes anywhere in its tree.
 */
public abstract class Setting {
    private static final Logger LOG = LogManager.getLogger(Setting.class);

    private final FolderProperty parent;
    private final String key;
    private final Class<?> type;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private String label;
    private String description;
    private String parameter;
    private String website;
    private boolean disabled;
    private boolean visible;
    private boolean hidden;
    private boolean required;
    private boolean restartRequired;
    /** The properties key given by {@link #overrideKey}; null while the full key is used. */
    private String valueKey;
    /** The setting's own on/off flag; null while it has none. */
    private Boolean flag;

    protected Setting(FolderProperty parent, String key, Class<?> type) {
        this.parent = parent;
        this.key = key;
        this.type = type;
    }

    /** The folder that holds this setting; null for the root of a store. */
    public FolderProperty getParent() {
        return parent;
    }

    /** The name of this setting inside its folder. */
    public String getKey() {
        return key;
    }

    public Class<?> getType() {
        return type;
    }

    /** The dotted path of this setting from the root of its store, e.g. "proxy.manual.host". */
    public String getFullKey() {
        String parentKey = parent == null ? "" : parent.getFullKey();
        return parentKey.isEmpty() ? key : parentKey + "." + key;
    }

    /** The properties key that holds the value; settings that store under a suffix override it. */
    public String getValueKey() {
        return valueKey != null ? valueKey : getFullKey();
    }

    /** Stores the value under {@code key} instead of the full key. */
    protected void overrideKey(String key) {
        this.valueKey = key;
    }

    /** Tells whether the given properties hold a value of this setting. */
    public boolean hasStoredValue(Properties properties) {
        return properties.getProperty(getValueKey()) != null;
    }

    /** Reads the value from the properties; with {@code defaults} the read value also becomes the default. */
    public abstract void load(Properties properties, boolean defaults);

    /** Writes the value into the properties; with {@code defaults} it is written even when it is the default. */
    public abstract void store(Properties properties, boolean defaults);

    /** Tells whether the value is the default one (the one last loaded from the defaults). */
    public abstract boolean isDefault();

    /** The current value, boxed. */
    public abstract Object getBoxedValue();

    /**
     * Whether the setting keeps a value in its store's file; settings that hold none (actions, custom controls)
     * say no.
     */
    public boolean isPersistent() {
        return true;
    }

    /** A value is stored when defaults are written or when it differs from the default. */
    public boolean shouldStore(boolean defaults) {
        return defaults || !isDefault();
    }

    /** Sets the value back to the default; a setting without a value of its own has nothing to set back. */
    public void revert() {
        LOG.debug("[{}] holds no value to revert", getFullKey());
    }

    /** Sets the value back to the default and returns this setting. */
    public Setting resetToDefault() {
        revert();
        return this;
    }

    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners of this setting, then those of its folders up to the root, that the value changed.
     */
    public void notifyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
        if (parent != null) {
            parent.notifyChanged();
        }
    }

    /** The shown name: the label, or the key when there is none. */
    public String getDisplayName() {
        return label != null ? label : key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The help text shown beside the setting: its description. */
    public String hint() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /** The page that tells more about the setting: its website. */
    public String helpLink() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /** Set by the folder on each refresh: the folder is disabled, not selected or switched off. */
    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** A disabled setting locks its children. */
    public boolean isLocked() {
        return disabled;
    }

    /** Recomputes the state shown for this setting: visible while its value differs from the default. */
    public void refresh() {
        visible = !isDefault();
    }

    /** Whether the last {@link #refresh()} found a value that differs from the default; never for a hidden setting. */
    public boolean isVisible() {
        return visible && !hidden;
    }

    /** Hides this setting: it never shows as changed in its folder. Returns this setting. */
    public Setting markHidden() {
        hidden = true;
        return this;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Marks this setting as one the user is to fill in: the editor shows it prominently. Returns this setting. */
    public Setting markRequired() {
        required = true;
        return this;
    }

    public boolean isRequired() {
        return required;
    }

    /** Marks this setting as one whose change takes effect only after the program restarts. Returns this setting. */
    public Setting markRestartRequired() {
        restartRequired = true;
        return this;
    }

    public boolean isRestartRequired() {
        return restartRequired;
    }

    /** The store whose tree holds this setting: the root folder above it; null when the root is no store. */
    public ConfigStore storeOf() {
        Setting root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root instanceof ConfigStore ? (ConfigStore) root : null;
    }

    /** Whether this setting has an on/off flag of its own. */
    public boolean isFlagged() {
        return flag != null;
    }

    /** The on/off flag; a setting without one counts as on. */
    public boolean flagValue() {
        return flag == null || flag;
    }

    public void setFlagValue(boolean value) {
        boolean changed = flag == null || flag != value;
        flag = value;
        if (changed) {
            notifyChanged();
        }
    }

    /** Reads the flag stored under "&lt;fullKey&gt;.enabled"; without one the current flag stays. */
    public boolean loadFlag(Properties properties) {
        String raw = properties.getProperty(getFullKey() + ".enabled");
        Boolean parsed = raw == null || raw.isBlank() ? null : BooleanParser.INSTANCE.parseBoolean(getFullKey() + ".enabled", raw);
        return parsed != null ? parsed : flagValue();
    }

    /** A setting whose own flag is off is disabled inside its folder. */
    public boolean isDisabledInParent() {
        return !flagValue();
    }

    @Override
    public String toString() {
        return getFullKey();
    }
}
