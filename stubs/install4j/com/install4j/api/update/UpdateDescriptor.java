/* Stand-in for the install4j update API (see stubs/install4j/README.md): an update descriptor and its offered entry. */
package com.install4j.api.update;

public final class UpdateDescriptor {
    private final UpdateDescriptorEntry possibleUpdateEntry;

    public UpdateDescriptor(UpdateDescriptorEntry possibleUpdateEntry) {
        this.possibleUpdateEntry = possibleUpdateEntry;
    }

    /** The entry this installation could update to; null when there is none. */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        return possibleUpdateEntry;
    }
}
