/*
 * Abstract base for a value read from and written to a DataRecord, with a mutable enabled flag and
 * a matching hook for subclasses.
 */
package unnamed;

public abstract class PersistentValue {

	public static final NullSetting NONE = new NullSetting(null);

	/**
	 * Starts disabled; only setEnabled changes it.
	 */
	private boolean enabled = false;

	public abstract Object getValue(DataRecord record);

	public abstract void setValue(DataRecord record, Object value);

	public abstract boolean isCaseInsensitive();

	public abstract boolean matches(String middle, boolean end, boolean start);

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
