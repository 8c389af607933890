package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class MongoTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "MongoDB Tips";
    }

    /**
     * Registers no tip classes, unlike the other tip dialogs.
     */
    public MongoTips() {
        super();
    }
}
