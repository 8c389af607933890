package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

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

	public static final ConnectionParamCompanion COMPANION = new ConnectionParamCompanion((DefaultConstructorMarker) null);

	/**
	 * Built from values(), so it lists the constants in declaration order.
	 */
	private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());



}
