package unnamed

class ToolStateHolder private constructor(){
  /**
   * The title is the tool's long description.
   */
  fun getTitle():String = AppOpenProjectTool.longDescription()

  /**
   * Casts the tool's lazy logger to ServiceLogger, so a value of another type throws.
   */
  private fun getCached():ServiceLogger = AppOpenProjectTool.lazyLogger().value as ServiceLogger
}
