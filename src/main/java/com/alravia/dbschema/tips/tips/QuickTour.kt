package com.alravia.dbschema.tips.tips

import unnamed.BaseTipDialog
import unnamed.PreferenceStore2
import unnamed.TipId

/**
 * The tour of the program, named by [id]. Opened from the menu ([asked]) it starts at its first
 * step; offered unasked it goes on where the user left it. Its steps are in the QuickTour bundle.
 */
class QuickTour(private val id: TipId, private val asked: Boolean) : BaseTipDialog() {

    init {
        addTipClasses(arrayOf(QuickTour::class.java))
    }

    private val unaskedKey: String get() = "tips.${id.name}.openedUnasked"

    override fun getName(): String = id.name

    override fun goToFirst(): Boolean = asked

    /** Whether the user has seen the last step; a tour without steps has nothing left to show. */
    fun hasReachedEnd(): Boolean = position >= steps.size - 1

    fun wasOpenedUnaskedAtLeast(times: Int): Boolean = PreferenceStore2.getInt(unaskedKey, 0) >= times

    fun recordOpenedUnasked() {
        PreferenceStore2.getAndIncrement(unaskedKey)
    }
}
