/*
 * Single instance of a choice option labelled "choose other schemas".
 */
package unnamed;

public final class ChooseOtherSchemas extends ChoiceOption {
    public static final ChooseOtherSchemas INSTANCE = new ChooseOtherSchemas();

    private ChooseOtherSchemas() { super("choose other schemas", null); }
}
