/*
 * Declares operations over diagram units. writeTo2 puts an AbstractUnit into a StringWriter and
 * returns a boolean, alongside item, state and processing calls.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;

import java.io.StringWriter;
import java.util.List;

public interface UnitExporter {
    boolean writeTo2(AbstractUnit unit, StringWriter writer);

    List<?> getItems();

    boolean isReady();

    void reset();

    boolean hasErrors();

    void process();

    boolean isEnabled();

    boolean isValid();
}
