/*
 * Turns a node's load status, or the reason a variable stayed unbound, into a LocalizedMessage
 * whose key picks the text and whose arguments fill it. describeLoadStatus picks a key for each
 * Completion subtype and hands a TableResult's table on to describeUnbound. describeUnbound in
 * turn picks a key for each reason.
 */
package unnamed

import java.util.concurrent.CancellationException

/** The message for a node's load status. */
fun describeLoadStatus(status: Completion, bundle: PropertyBundle): LocalizedMessage = when (status) {
   is Idle -> LocalizedMessage("noSource")
   is NodeResult -> LocalizedMessage("sourceKindLater", status.node.label)
   is Pending -> LocalizedMessage("builderEmpty")
   is ScopeResult -> LocalizedMessage("noQuery", status.scope.displayName)
   is TableResult -> describeUnbound(status = status.table, bundle = bundle)
   is SourceResult -> LocalizedMessage("refused")
   is ErrorResult -> {
      // A cancelled load is reported as stopped, with no detail, rather than as failed.
      if (status.exception is CancellationException) {
         LocalizedMessage("stopped")
      } else {
         // Falls back to the exception's class name when it has no message, so the failed text
         // still gets an argument.
         val what = status.exception.message ?: ClassNames.nameOf(status.exception.javaClass)
         LocalizedMessage("failed", what)
      }
   }
}

/** The message for a variable that could not be bound, by the reason it was left unbound. */
fun describeUnbound(status: UnboundVariable, bundle: PropertyBundle): LocalizedMessage {
   // Quotes the name in double braces: the name x becomes {{x}}.
   val bind = "{{${status.name}}}"
   // Each reason gets its own key under unbound., which format later looks up with .text appended,
   // as in unbound.notHeld.text. An options-wrapped source is described by recursing on its inner
   // variable and formatting that with the bundle at once. The outer message therefore receives
   // plain text as its second argument.
   return when (val value = status.value) {
      is Absent -> LocalizedMessage("unbound.notHeld", bind)
      is SourceIssue -> LocalizedMessage("unbound.noReader", bind, value.source.displayName)
      is NullValueIssue -> LocalizedMessage("unbound.declaredVariable", bind)
      is EmptyValueIssue -> {
         // A missing type name or default still fills its slot, so later arguments keep their
         // positions.
         val typeName = value.variable.typeName ?: ""
         val defaultText = value.variable.defaultValue ?: ""
         LocalizedMessage("unbound.defaultNotParsed", bind, typeName, defaultText)
      }
      is ColumnIssue -> LocalizedMessage("unbound.typeNotBound", bind, value.variable.typeName ?: "")
      is TextIssue -> LocalizedMessage("unbound.qualified", bind, value.message)
      is UnknownSourceIssue -> LocalizedMessage("unbound.sourceFailed", bind, value.source.displayName)
      is DetachedSourceIssue -> LocalizedMessage("unbound.sourceStopped", bind, value.source.displayName)
      is OptionedSourceIssue -> LocalizedMessage(
         "unbound.sourceUnbound",
         value.source.displayName,
         describeUnbound(status = value.options, bundle = bundle).format(bundle = bundle)
      )
   }
}
