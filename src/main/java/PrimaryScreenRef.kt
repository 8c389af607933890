package unnamed

/**
 * Function value over ScreenInfoReader.primaryScreenInfo, so the screen lookup can be replaced
 * by a stub.
 */
object PrimaryScreenRef : () -> ScreenGeometry  {
    fun primaryScreenGeometry2(): ScreenGeometry = ScreenInfoReader.primaryScreenInfo()
    override fun invoke(): ScreenGeometry =primaryScreenGeometry2()
}
