package unnamed

/**
 * The setting that leaves reasoning to the model. describe returns null here, unlike OffSetting.
 */
data object DefaultSetting : TextFilter {
    override fun describe(): String? = null

    override fun toString(): String = "ModelDefault"
}
