/*
 * Exposes helpers that are reached through MainMenu's companion: the support action list,
 * registration of a close trigger with its callbacks, and access to the shared debouncer.
 */
package unnamed

open class MainMenuCompanion internal constructor() {

    fun listSupportActions(): List<String> = MainMenu.supportActions

    fun install(trigger: CloseTrigger) {
        CloseTriggers.register(trigger, { onInstalled(it) }, ::isTechnicalEnabled, ::isOutputAvailable, ::flushDebouncerAction)
    }

    fun flushDebouncer() {
        MainMenu.debouncer.flush()
    }

    private fun onInstalled(trigger: CloseTrigger) {
        CloseTriggerHandler.instance.handle(trigger)
    }

    private fun isTechnicalEnabled(): Boolean = LicenseFacade.isCommunityWithinLimit()

    private fun isOutputAvailable(): Boolean = PuppetActivation.isActive()

    /**
     * flushDebouncer calls flush, while this callback, given to register, calls trigger on the
     * same debouncer.
     */
    private fun flushDebouncerAction() {
        MainMenu.debouncer.trigger()
    }
}
