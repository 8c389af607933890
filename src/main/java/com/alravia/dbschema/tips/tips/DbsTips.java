/*
 * Combined tip dialog named "DbSchema Tips" that sets cycleTips to true and registers six tip
 * classes in one array.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class DbsTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "DbSchema Tips";
    }

    @Override
    public boolean cycleTips() {
        return true;
    }

    public DbsTips() {
        // Classes are passed in this order; MongoTips and SQLTutorialTips are not part of it.
        addTipClasses(new Class[]{
        DiagramTips.class,
        SyncTips.class,
        BrowseTips.class,
        QueryTips.class,
        SQLTips.class,
        DataGeneratorTips.class
        });
    }
}
