package unnamed

class ToolStateHolder private constructor(){
  /**
   * The title is the tool's long description.
   */
  fun getTitle():String = AppOpenProjectTool.longDescription()

  /**
   * Casts the tool's lazy logger to LoggerWrapper, so a value of another type throws.
   */
  private fun getCached():LoggerWrapper = AppOpenProjectTool.lazyLogger().value as LoggerWrapper
}
