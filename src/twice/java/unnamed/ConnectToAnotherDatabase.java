/*
 * Single instance of a choice option labelled "connect to another database".
 */
package unnamed;

public final class ConnectToAnotherDatabase extends ChoiceOption {
    public static final ConnectToAnotherDatabase INSTANCE = new ConnectToAnotherDatabase();

    private ConnectToAnotherDatabase() { super("connect to another database", null); }
}
