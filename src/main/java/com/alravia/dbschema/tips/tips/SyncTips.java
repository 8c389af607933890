/*
 * Tip dialog named "Synchronization Tips" that passes only its own class to addTipClasses.
 */
package com.alravia.dbschema.tips.tips;

import unnamed.TipOfTheDayDialog;

public final class SyncTips extends TipOfTheDayDialog {

    @Override
    public String getName() {
        return "Synchronization Tips";
    }

    public SyncTips() {
        addTipClasses(new Class[]{SyncTips.class});
    }
}
