/* Stand-in for the install4j update API (see stubs/install4j/README.md): one offered version and its comment. */
package com.install4j.api.update;

public final class UpdateDescriptorEntry {
    private final String newVersion;
    private final String comment;

    public UpdateDescriptorEntry(String newVersion, String comment) {
        this.newVersion = newVersion;
        this.comment = comment;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getComment() {
        return comment;
    }
}
