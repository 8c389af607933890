/*
 * Tip dialog named "SQL Editor Tips" that overrides its dialog title to "Tip of the Day" and
 * registers only itself.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class SQLTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "SQL Editor Tips";
    }

    @Override
    public String getDialogTitle() {
        return "Tip of the Day";
    }

    public SQLTips() {
        addTipClasses(new Class[] {SQLTips.class});
    }
}
