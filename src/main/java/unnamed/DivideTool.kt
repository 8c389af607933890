/*
 * Integer division offered as a tool: process hands its arguments to divide, which refuses a zero
 * divisor and the single overflowing pair, then returns the truncated quotient.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.check.DivideResult

public object DivideTool : AiToolHandler<DivideArguments, DivideResult> {
  override val name: String = NAME

  override val description: String = DESCRIPTION

  public fun divide(arguments: DivideArguments): DivideResult {
    if (arguments.right == 0) {
      throw newToolError("division by zero is impossible")
    }
    // On the JVM, Int.MIN_VALUE / -1 wraps back to Int.MIN_VALUE instead of failing, so this pair
    // is refused explicitly.
    if (arguments.left == Int.MIN_VALUE && arguments.right == -1) {
      throw newToolError("the quotient of ${Int.MIN_VALUE} divided by -1 is 2147483648, which overflows a 32-bit integer")
    }
    // Truncates toward zero: -7 / 2 gives -3.
    return DivideResult(quotient = arguments.left / arguments.right)
  }

  override fun process(arguments: DivideArguments): DivideResult =
      this.divide(arguments = arguments)

  private const val NAME: String =
      "divide"

  private const val DESCRIPTION: String =
      "Proves the puppet's request path; divides two integers and returns the truncated quotient"
}
