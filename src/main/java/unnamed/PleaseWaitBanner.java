/*
 * Tree node labelled "Please wait..." under the given owner, shown with the spinner icon from
 * IconFactory.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

public final class PleaseWaitBanner extends TreeSqlNode {
    PleaseWaitBanner(TreeUnit bannerOwner) {
        super(bannerOwner,"Please wait...");
    }

    @Override
    public NodeFactory getIcon() {
        return IconFactory.INSTANCE.getSpinner();
    }
}
