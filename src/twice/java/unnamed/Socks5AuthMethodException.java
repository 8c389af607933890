package unnamed;

/** Thrown when a SOCKS proxy selects an authentication method the client cannot handle. */
public final class Socks5AuthMethodException extends SocksException {
    private final int method;

    public int getMethod() {
        return this.method;
    }

    public Socks5AuthMethodException(int method) {
        super("SOCKS proxy selected an unsupported authentication method: " + method, null);
        this.method = method;
    }
}
