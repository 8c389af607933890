/*
 * Writes a ValidatorSet as XML in the element layout that ModelContentHandler reads. Groups become
 * iterator elements, nested in the order of their items, and rules become field, filter or
 * validator elements holding their parameter values. All writing happens in the constructor after
 * validatorSet.process() runs, and the document ends when the outermost group closes.
 */
package unnamed

import java.io.Writer

class ModelXmlWriter(validatorSet: ValidatorSet, writer: Writer) {
    init {
        val out: XmlWriter = XmlWriter(writer)
        validatorSet.process()
        out.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
        writeGroup(validatorSet, out)
        out.endDocument()
    }

    private fun writeGroup(
        ruleGroup: RuleGroup,
        out: XmlWriter,
    ) {
        out.startElement(TagKeyword.iterator).attribute(TagKeyword.on, ruleGroup.kind)
        // Only the root set carries name, description and help text, stored in the pattern and
        // dbms attributes where the reader looks for them.
        if (ruleGroup is ValidatorSet) {
            out
                .attribute(TagKeyword._name, ruleGroup.getValidatorName())
                .attribute(TagKeyword.pattern, ruleGroup.getDescription())
                .attribute(TagKeyword.dbms, ruleGroup.getHelpText())
        }
        for (cg in ruleGroup.items) {
            if (cg is RuleGroup) {
                writeGroup(cg, out)
            } else if (cg is ValidatorRunner) {
                writeRule(cg, out)
            }
        }
        out.endElement(TagKeyword.iterator)
    }

    private fun writeRule(
        ruleExecutor: ValidatorRunner,
        out: XmlWriter,
    ) {
        // A LambdaRule is written as field even when suppressed; other suppressed rules become
        // filter.
        var typeWriting: TagKeyword = TagKeyword.validator
        if (ruleExecutor.definition is LambdaRule) {
            typeWriting = TagKeyword.field
        } else if (ruleExecutor.isSuppressed) {
            typeWriting = TagKeyword.filter
        }
        out.startElement(typeWriting).attribute(TagKeyword._name, ruleExecutor.definition.name)
        for (iArg in ruleExecutor.arguments) {
            writeParameter(iArg, out)
        }
        out.endElement(typeWriting)
    }

    private fun writeParameter(
        arg: DefaultCheckNode,
        out: XmlWriter,
    ) {
        // Arguments without a value are left out, so on reading back they are not set.
        if (arg.value != null) {
            out.startElement(
                TagKeyword.parameter,
            ).attribute(
                TagKeyword._name,
                arg.name,
            ).attribute(
                TagKeyword.value,
                arg.value,
            )
            out.endElement(TagKeyword.parameter)
        }
    }
}
