/*
 * Holds the state that procedures and functions share: the owning schema, flags for system
 * routines and for known parameters, a sync priority, and two ordered parameter lists. The add
 * methods build a Parameter, append it to the input or result list, and mark the parameters as
 * known, so reading one parameter is enough to set the flag.
 */
package unnamed;

import com.alravia.dbschema.schema.Schema;
import com.alravia.dbschema.schema.Sql;

import java.util.ArrayList;
import java.util.List;

/**
 * What procedures and functions share: the schema, the source text, and the parameters as the
 * database reported them.
 */
public abstract class Routine extends Sql {

    private final Schema schema;
    private boolean system;
    private boolean parametersKnown;
    /**
     * Starts at -1 and keeps that value until setSyncPriority is called.
     */
    private int syncPriority = -1;
    private final List<Parameter> inputParameters = new ArrayList<>();
    private final List<Parameter> resultParameters = new ArrayList<>();

    protected Routine(Schema schema, String name) {
        super(name);
        this.schema = schema;
    }

    public Schema ownerSchema() {
        return schema;
    }

    @Override
    public String ref() {
        // The reference is the schema's reference and the routine name, joined with a dot.
        return schema.ref() + "." + getName();
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isParametersKnown() {
        return parametersKnown;
    }

    public void setParametersKnown(boolean parametersKnown) {
        this.parametersKnown = parametersKnown;
    }

    public int getSyncPriority() {
        return syncPriority;
    }

    public void setSyncPriority(int syncPriority) {
        this.syncPriority = syncPriority;
    }

    public List<Parameter> getInputParameters() {
        // This is the live list and not a copy, so items added here skip the parametersKnown flag
        // that addInputParameter sets.
        return inputParameters;
    }

    public List<Parameter> getResultParameters() {
        return resultParameters;
    }

    public Parameter addInputParameter(String name, int jdbcType, String typeName, String inOut) {
        Parameter p = new Parameter(name, jdbcType, typeName, inOut);
        inputParameters.add(p);
        parametersKnown = true;
        return p;
    }

    public Parameter addResultParameter(String name, int jdbcType, String typeName) {
        // Result parameters always get a null inOut.
        Parameter p = new Parameter(name, jdbcType, typeName, null);
        resultParameters.add(p);
        parametersKnown = true;
        return p;
    }

    /**
     * One parameter of a routine; inOut is null for result parameters.
     */
    public record Parameter(String name, int jdbcType, String typeName, String inOut) {
        /**
         * These getters return the same values as the record's own accessors.
         */
        public String getName() {
            return name;
        }

        public int getJdbcType() {
            return jdbcType;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getInOut() {
            return inOut;
        }
    }
}
