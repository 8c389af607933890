/*
 * Stand-in for the install4j update checker (see stubs/install4j/README.md): reading an update descriptor needs the
 * install4j runtime, so it fails with an IOException.
 */
package com.install4j.api.update;

import java.io.IOException;

public final class UpdateChecker {
    private UpdateChecker() {
    }

    public static UpdateDescriptor getUpdateDescriptor(String url, ApplicationDisplayMode mode) throws IOException {
        throw new IOException("The update descriptor at [" + url + "] cannot be read: this installation was not made by install4j");
    }
}
