package unnamed;

public final class ProxyConnectException extends SocksException {
    private final boolean target;

    public boolean getTarget() {
        return this.target;
    }

    private static final SocksAuthMessages defaults = new SocksAuthMessages(null);

    public ProxyConnectException(boolean target) {
        super(ProxyConnectException.defaults.describeAuthFailure(target), null);
        this.target = target;
    }
}
