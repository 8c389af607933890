/*
 * Single instance of a choice option labelled "continue with empty model".
 */
package unnamed;

public final class ContinueWithEmptyModel extends ChoiceOption {
    public static final ContinueWithEmptyModel INSTANCE = new ContinueWithEmptyModel();

    private ContinueWithEmptyModel() { super("continue with empty model", null); }
}
