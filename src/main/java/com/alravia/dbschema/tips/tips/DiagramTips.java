/*
 * Tip dialog named "Diagram Tips" that registers only its own class through addTipClasses.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class DiagramTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "Diagram Tips";
    }

    public DiagramTips() {
        addTipClasses(new Class[]{DiagramTips.class});
    }
}
