/*
 * Timer task that has its ThreadDumper dump Java threads each time the Timer fires it, on the
 * Timer's thread.
 */
package unnamed;

import java.util.TimerTask;

public final class DumpTimerTask extends TimerTask {
    final ThreadDumper owner;

    DumpTimerTask(ThreadDumper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.dumpJavaThreads();
    }
}
