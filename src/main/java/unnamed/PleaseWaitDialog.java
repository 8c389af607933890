/*
 * SqlNode labelled "Please wait..." inside a QueryFolder, using the spinner icon.
 */
package unnamed;

public final class PleaseWaitDialog extends SqlNode {
    PleaseWaitDialog(QueryFolder queryFolder) {
        super(queryFolder, "Please wait...");
    }

    @Override
    public NodeFactory getIcon() {
        return IconFactory.INSTANCE.getSpinner();
    }
}
