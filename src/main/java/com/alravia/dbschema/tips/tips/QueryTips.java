/*
 * Tip dialog named "Query Tips" that passes only its own class to addTipClasses.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class QueryTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "Query Tips";
    }

    public QueryTips() {
        addTipClasses(new Class[]{QueryTips.class});
    }
}
