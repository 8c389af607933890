/*
 * Stand-in for the install4j variables API (see stubs/install4j/README.md): an installation that install4j did not
 * make has no compiler variables.
 */
package com.install4j.api.launcher;

public final class Variables {
    private Variables() {
    }

    /** The value of the compiler variable [name]; null, as no installer compiled any. */
    public static String getCompilerVariable(String name) {
        return null;
    }
}
