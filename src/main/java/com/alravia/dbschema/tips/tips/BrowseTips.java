/*
 * Tip dialog named "Browse Tips" that registers only its own class through addTipClasses.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class BrowseTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "Browse Tips";
    }

    public BrowseTips() {
        addTipClasses(new Class[]{BrowseTips.class});
    }
}
