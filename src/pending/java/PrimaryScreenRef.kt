package unnamed

/**
 * Function value over ScreenInfoReader.primaryScreenGeometry, so the screen lookup can be replaced
 * by a stub.
 */
object PrimaryScreenRef : () -> ScreenGeometry  {
    fun primaryScreenGeometry2(): ScreenGeometry = ScreenInfoReader.primaryScreenGeometry()
    override fun invoke(): ScreenGeometry =primaryScreenGeometry2()
}
