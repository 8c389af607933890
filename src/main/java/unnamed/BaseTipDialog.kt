package unnamed

/**
 * A sequence of tips or tour steps that [Paginator] shows. The steps are read with [IntroParser]
 * from the bundle of each class given to [addTipClasses], in that order; the step last shown is
 * kept in the settings under [getName].
 */
abstract class BaseTipDialog {

    private val tipClasses = mutableListOf<Class<*>>()

    abstract fun getName(): String

    open fun getDialogTitle(): String = getName()

    /** Whether paging past the last step goes on with the first. */
    open fun cycleTips(): Boolean = false

    /** Whether the tips open at the first step; otherwise they open after the one last shown. */
    open fun goToFirst(): Boolean = true

    fun addTipClasses(classes: Array<Class<*>>) {
        tipClasses += classes
    }

    val steps: List<TipStep> by lazy { tipClasses.flatMap { IntroParser.parseIntros(PropertyBundle(it.kotlin).properties) } }

    private val positionKey: String get() = "tips.${getName()}.position"

    /** The index of the step last shown, kept across runs; -1 before any was shown. */
    var position: Int
        get() = PreferenceStore2.getInt(positionKey, -1)
        set(value) = PreferenceStore2.setInt(positionKey, value)

    /** The step to open at. */
    fun startIndex(): Int {
        val following = position + 1
        return when {
            goToFirst() || following <= 0 -> 0
            following < steps.size -> following
            cycleTips() -> 0
            else -> steps.size - 1
        }
    }
}
