/*
 * Runs the dialog's selected template as a background JavaFX Task. call reads each field's text,
 * saves it as a global profile string, and passes the collected map to the template, whose replies
 * become the task message. On success the returned text is appended to the dialog's message area;
 * on failure the exception message is appended instead.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javafx.concurrent.Task;
import javafx.scene.control.TextField;

import kotlin.Unit;
import kotlin.text.StringsKt;

final class AiMessageTask extends Task {
    final MessageSendDialog owner;

    public AiMessageTask(MessageSendDialog owner) {
        this.owner = owner;
    }

    protected String buildPrompt() {
        Map fieldValues = new HashMap<>();
        for (Map.Entry replacement : (Set<Map.Entry>) ((Map) owner.getFieldsByKey()).entrySet()) {
            String key = (String) replacement.getKey();
            String value = ((TextField) replacement.getValue()).getText();
            // Each value is written to the global profile under its own key before the template
            // runs.
            PreferenceStore2.INSTANCE.setGlobalProfileString(key, value);
            fieldValues.put(key, value);
        }

        String prompt = owner.getTemplateCombo().getValue().execute(fieldValues, (reply) -> {
            // updateMessage publishes each reply through the Task's message property so watchers
            // on the FX thread see progress.
            this.updateMessage((String) reply);
            return Unit.INSTANCE;
        });
        return prompt;
    }

    @Override
    protected void succeeded() {
        // For a single-line value, trimIndent drops the blank first and last lines and the
        // 20-space indent, so the area receives a newline followed by the value.
        owner.getMessageArea().appendText(StringsKt.trimIndent("\n                    \n                    " + getValue() + "\n                    "));
    }

    @Override
    protected void failed() {
        owner.getMessageArea().appendText(StringsKt.trimIndent("\n                    \n                    " + getException().getMessage() + "\n                    "));
    }

    @Override
    public Object call() {
        return buildPrompt();
    }
}
