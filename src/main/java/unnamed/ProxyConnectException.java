/*
 * SOCKS exception that carries a boolean flag and takes its message from SocksAuthMessages for
 * that flag.
 */
package unnamed;

public final class ProxyConnectException extends SocksException {
    private final boolean target;

    public boolean getTarget() {
        return this.target;
    }

    public ProxyConnectException(boolean target) {
        super(SocksAuthMessages.INSTANCE.describeAuthFailure(target), null);
        this.target = target;
    }
}
