/*
 * Stand-in for the install4j launcher API (see stubs/install4j/README.md): no install4j runtime is present, so no
 * updater or other launcher of the installation can be started; each launch fails with an IOException.
 */
package com.install4j.api.launcher;

import java.io.IOException;

public final class ApplicationLauncher {
    /** Hears of a launched application: its exit, and its request that this application shut down. */
    public interface Callback {
        void exited(int exitValue);

        void prepareShutdown();
    }

    /** How an application launched in this process shows. */
    public enum WindowMode {
        FRAME,
        DIALOG
    }

    private ApplicationLauncher() {
    }

    public static void launchApplication(String applicationId, String[] arguments, boolean wait, Callback callback)
            throws IOException {
        throw notInstalled(applicationId);
    }

    public static void launchApplicationInProcess(String applicationId, String[] arguments, Callback callback,
                                                  WindowMode windowMode, Object parentWindow) throws IOException {
        throw notInstalled(applicationId);
    }

    private static IOException notInstalled(String applicationId) {
        return new IOException("The launcher [" + applicationId + "] cannot be started: this installation was not made by install4j");
    }
}
