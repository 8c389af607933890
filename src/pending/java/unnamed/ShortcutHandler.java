/*
 * Dispatches key events on the editor to document actions, looking up each action's key
 * combination in the owner's controller. handle casts the raw event to KeyEvent and passes it to
 * handleKey. handleKey builds a fresh id-to-action map, runs the first action whose combination
 * matches, then refreshes the controller. The two run actions pass their result to
 * Localizer2.submit, while commit, rollback and indent call the document directly.
 */
package unnamed;

import java.util.Map;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * The editor's keyboard shortcuts: run script, run, commit, rollback, indent.
 */
final class ShortcutHandler implements EventHandler {

    final EditorDocument owner;

    ShortcutHandler(EditorDocument owner) {
        this.owner = owner;
    }

    /**
     * Invokes the first action whose configured key combination matches the event and consumes
     * the event; the controller is refreshed afterwards in every case.
     */
    public final void handleKey(@NotNull KeyEvent event) {
        // The map is rebuilt on every key event. Kotlin's mapOf keeps insertion order, so if two
        // ids share a combination, runScript is tried first and indent last.
        Map<String, Function0<kotlin.Unit>> bindings = MapsKt.mapOf(
                TuplesKt.to("runScript", (Function0<kotlin.Unit>)() -> {  Localizer2.submit(owner.getController(), EditorDocument.runScript(owner), false, null, 6, null);

                return kotlin.Unit.INSTANCE;

                }),
                TuplesKt.to("run", (Function0<kotlin.Unit>)() -> {  Localizer2.submit(owner.getController(), owner.run(), false, null, 6, null);

                return kotlin.Unit.INSTANCE;

                }),
                TuplesKt.to("commit", (Function0<kotlin.Unit>)() -> { owner.commit(); return kotlin.Unit.INSTANCE; }),
                TuplesKt.to("rollback", (Function0<kotlin.Unit>)() -> { owner.rollback(); return kotlin.Unit.INSTANCE; }),
                TuplesKt.to("indent", (Function0<kotlin.Unit>)() -> { owner.indent(); return kotlin.Unit.INSTANCE; }));
        for(Map.Entry<String, Function0<kotlin.Unit>> entry : bindings.entrySet()){ String id = (String)entry.getKey();
            Function0<kotlin.Unit> action = (Function0)entry.getValue();
            // Combinations are read from the controller on each event, so a rebinding takes effect
            // on the next key press. An id with no combination, where the lookup returns null, is
            // skipped.
            KeyCombination combo = owner.getController().keyCombinationFor(id);
            // Only the first match runs. The event is consumed and the loop stops, so one key
            // press never fires two actions.
            if(combo != null && combo.match(event)){ action.invoke();
                event.consume();
                break;
            }

        }
        // Runs after the loop whether or not any action matched, so even unbound keys refresh the
        // controller.
        owner.getController().refresh();
    }

    @Override
    public void handle(Event x) { handleKey((KeyEvent)x); }
}
