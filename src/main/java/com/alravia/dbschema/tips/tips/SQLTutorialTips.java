/*
 * Tip dialog named "SQL Tutorial Tips" whose dialog title becomes "Learn Databases and SQL"; only
 * its own class is registered.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class SQLTutorialTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "SQL Tutorial Tips";
    }

    @Override
    public String getDialogTitle() {
        return "Learn Databases and SQL";
    }

    public SQLTutorialTips() {
        addTipClasses(new Class[] {SQLTutorialTips.class});
    }
}
