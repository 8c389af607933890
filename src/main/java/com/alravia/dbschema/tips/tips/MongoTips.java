package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class MongoTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "MongoDB Tips";
    }

    /**
     * Shows only the tips of a MongoDB project, keyed by this class.
     */
    public MongoTips() {
        addTipClasses(new Class[]{MongoTips.class});
    }
}
