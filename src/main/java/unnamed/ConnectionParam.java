package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionParam {
	/**
	 * Each constant carries a lower-case label, which is what getLabel returns, for example "db"
	 * for DB.
	 */
	HOST("host"), PORT("port"), URL("url"), USER("user"), PASSWORD("password"), DB("db");

	private final String label;

	ConnectionParam(String label) { this.label = label; }

	public String getLabel() { return label; }

	public static EnumEntries<ConnectionParam> getEntries() { return entries; }

	/**
	 * The constant named {@code name}, by its label or its constant name in any case, or null when
	 * none is.
	 */
	public static ConnectionParam fromName(String name) {
		for (ConnectionParam p : values()) {
			if (p.label.equalsIgnoreCase(name) || p.name().equalsIgnoreCase(name)) return p;
		}
		return null;
	}

	/**
	 * Built from values(), so it lists the constants in declaration order.
	 */
	private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());



}
