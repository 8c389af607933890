/*
 * Singleton WaitStrategy; the private constructor blocks other instances, and getWaitCondition
 * always returns WaitCondition.NOT_BUSY from a static constant.
 */
package unnamed;

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition;

public final class NotBusyWaitStrategy implements WaitStrategy {
    public static final NotBusyWaitStrategy instance = new NotBusyWaitStrategy();

    private NotBusyWaitStrategy() {
    }

    private static final WaitCondition waitCondition = WaitCondition.NOT_BUSY;

    @Override
    public WaitCondition getWaitCondition() {
        return waitCondition;
    }
}
