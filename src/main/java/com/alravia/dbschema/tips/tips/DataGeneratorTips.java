/*
 * Tip dialog named "Data Generator Tips" that hands only its own class to addTipClasses.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class DataGeneratorTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "Data Generator Tips";
    }

    public DataGeneratorTips() {
        addTipClasses(new Class[]{DataGeneratorTips.class});
    }
}
