/* Stand-in for the install4j update API (see stubs/install4j/README.md): how an update check may show itself. */
package com.install4j.api.update;

public enum ApplicationDisplayMode {
    UNATTENDED,
    CONSOLE,
    GUI
}
