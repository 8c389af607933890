package unnamed;

import com.install4j.api.launcher.ApplicationLauncher;

/**
 * Launcher callback that hands control to StartupUpdateChecker when the application prepares to shut down.
 */
public final class LauncherShutdownCallback implements ApplicationLauncher.Callback {
    /**
     * Package-private constructor, so only code in this package can register this callback with
     * the launcher.
     */
    LauncherShutdownCallback() {
    }

    @Override
    public void exited(int exitCode) {

    }

    /**
     * Runs the update check while the launcher prepares shutdown; the exit code passed to exited
     * is ignored.
     */
    @Override
    public void prepareShutdown() {
        StartupUpdateChecker.checkForUpdates();
    }

}
