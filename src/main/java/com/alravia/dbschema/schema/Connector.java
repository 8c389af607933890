package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractUnit;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AgentParticipant;
import unnamed.AppPaths;
import unnamed.ConnectionConfigBuilder;
import unnamed.ConnectionParamKind;
import unnamed.ConnectionSpec;
import unnamed.DefaultParticipant;
import unnamed.ExternalParticipant;
import unnamed.Participant;
import unnamed.DriverUrl;
import unnamed.Environment;
import unnamed.SshTunnelConfig;

/**
 * A saved database connection: the database kind, the JDBC driver and URL parts, the user, and
 * the settings of its use (environment, read-only, AI access, schema mapping).
 */
public class Connector extends AbstractUnit {

    private String dbId;
    private String id;
    private String driverJarClassName;
    private String driverJarFileName;
    private DriverUrl driverUrl;
    private String urlTemplateName;
    private String customUrl;
    private String host;
    private int port = -1;
    private String instance;
    private String userName;
    private String password;
    private boolean rememberPassword;
    private boolean readOnly;
    private String timeZone;
    private String connectionProperties;
    private String urlParameters;
    private Environment environment = Environment.Normal;
    private boolean aiAccess;
    private boolean visibleInMenu = true;
    private String sshConfiguration;
    private SshTunnelConfig legacySshTunnel;
    private final SchemaMapping mapping = new SchemaMapping();
    private final IncludedUnits includedUnits = new IncludedUnits();
    private final Map<ConnectionParamKind, String> urlParams = new HashMap<>();

    public Connector(String name, String dbId) {
        super(name);
        this.dbId = dbId;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverJarClassName() {
        return driverJarClassName;
    }

    public void setDriverJarClassName(String driverJarClassName) {
        this.driverJarClassName = driverJarClassName;
    }

    public String getDriverJarFileName() {
        return driverJarFileName;
    }

    public void setDriverJarFileName(String driverJarFileName) {
        this.driverJarFileName = driverJarFileName;
    }

    public DriverUrl getDriverUrl() {
        return driverUrl;
    }

    public void setDriverUrl(DriverUrl driverUrl) {
        this.driverUrl = driverUrl;
    }

    public String getUrlTemplateName() {
        return urlTemplateName;
    }

    public void setUrlTemplateName(String urlTemplateName) {
        this.urlTemplateName = urlTemplateName;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser() {
        return userName;
    }

    public void setUser(String user) {
        this.userName = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public boolean getRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Returns true when the value changed, so open connections have to be made again.
     */
    public boolean setReadOnly(boolean readOnly) {
        boolean changed = this.readOnly != readOnly;
        this.readOnly = readOnly;
        return changed;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getConnectionProperties() {
        return connectionProperties;
    }

    public void setConnectionProperties(String connectionProperties) {
        this.connectionProperties = connectionProperties;
    }

    public String getUrlParameters() {
        return urlParameters;
    }

    public void setUrlParameters(String urlParameters) {
        this.urlParameters = urlParameters;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Returns true when the value changed.
     */
    public boolean setEnvironment(Environment environment) {
        Environment value = environment == null ? Environment.Normal : environment;
        boolean changed = this.environment != value;
        this.environment = value;
        return changed;
    }

    public boolean getAiAccess() {
        return aiAccess;
    }

    public void setAiAccess(boolean aiAccess) {
        this.aiAccess = aiAccess;
    }

    public boolean isVisibleInMenu() {
        return visibleInMenu;
    }

    public void setVisibleInMenu(boolean visibleInMenu) {
        this.visibleInMenu = visibleInMenu;
    }

    public String getSshConfiguration() {
        return sshConfiguration;
    }

    public void setSshConfiguration(String sshConfiguration) {
        this.sshConfiguration = sshConfiguration;
    }

    public boolean isSshEnable() {
        return sshConfiguration != null || legacySshTunnel != null;
    }

    public SshTunnelConfig getLegacySshTunnel() {
        return legacySshTunnel;
    }

    public void setLegacySshTunnel(SshTunnelConfig legacySshTunnel) {
        this.legacySshTunnel = legacySshTunnel;
    }

    /**
     * The SSH session the connection tunnels through: the shared configuration it names, else its
     * legacy tunnel settings; null without a tunnel. A named configuration that cannot be read
     * fails with an IllegalStateException.
     */
    public ConnectionSpec resolveSshConfig() {
        if (sshConfiguration != null) {
            return new ConnectionConfigBuilder(sshConfiguration, AppPaths.sshConfigurationsDirectory()).toConnectionSpec();
        }
        SshTunnelConfig t = legacySshTunnel;
        if (t == null) return null;
        Participant participant = t.getUseAgent() ? AgentParticipant.INSTANCE
            : t.getUseKeyFile() ? new ExternalParticipant(Path.of(Objects.requireNonNullElse(t.getKeyFile(), "")), t.getPassphrase())
            : new DefaultParticipant(t.getPassword());
        return new ConnectionSpec(t.getHost(), t.getPort(), Objects.requireNonNullElse(t.getUser(), ""), participant);
    }

    public SchemaMapping getMapping() {
        return mapping;
    }

    public IncludedUnits getIncludedUnits() {
        return includedUnits;
    }

    public String getUrlParam(ConnectionParamKind kind) {
        return urlParams.get(kind);
    }

    public void setUrlParam(ConnectionParamKind kind, String value) {
        if (value == null || value.isEmpty()) {
            urlParams.remove(kind);
        } else {
            urlParams.put(kind, value);
        }
    }

    /**
     * The URL given by the user, else the URL preset of the driver (drivers.xml) filled with the host, port,
     * database and URL parameters, else the host, port and database in the usual JDBC form.
     */
    public String getUrl() {
        if (customUrl != null && !customUrl.isBlank()) return customUrl;
        DriverUrl preset = driverUrl;
        if (preset == null && dbId != null) {
            // Without a chosen driver, the kind's first declared one.
            unnamed.JdbcDriver driver = unnamed.JdbcDriver.Companion.getOrCreate(dbId);
            String className = driverJarClassName != null ? driverJarClassName : driver.getClassNames().stream().findFirst().orElse(null);
            preset = driver.findJarClass(className, urlTemplateName);
        }
        if (preset != null) {
            Map<String, String> values = new HashMap<>();
            values.put("host", host);
            values.put("port", port > 0 ? String.valueOf(port) : null);
            values.put("db", instance);
            urlParams.forEach((kind, value) -> values.put(kind.name(), value));
            return withUrlParameters(preset.fill(values));
        }
        StringBuilder sb = new StringBuilder("jdbc:").append(dbId == null ? "" : dbId.toLowerCase()).append("://");
        sb.append(host == null ? "" : host);
        if (port > 0) sb.append(':').append(port);
        if (instance != null && !instance.isEmpty()) sb.append('/').append(instance);
        return sb.toString();
    }

    /** [url] followed by the URL parameters set in the URL editor that it does not set itself, in the driver's format ([unnamed.QueryMerger]). */
    private String withUrlParameters(String url) {
        unnamed.UrlParameters format = dbId == null ? null : unnamed.UrlParameters.UrlParametersFactory.fromDatabaseAndName(dbId, driverJarClassName);
        return unnamed.QueryMerger.INSTANCE.appendParams(url, urlParameters, format);
    }

    /**
     * A connection of the generic kind whose URL belongs to a listed kind takes that kind, so that
     * what is built from it (a model, its types, reverse engineering) is of the database it reaches.
     */
    public void learnDbmsIfRequired() {
        if (!com.alravia.dbschema.dbms.DbmsDef.GENERIC.equals(dbId) || customUrl == null || customUrl.isBlank()) return;
        try {
            String learned = com.alravia.dbschema.dbms.Dbms.fromUrl(customUrl).getDbId();
            if (com.alravia.dbschema.dbms.Dbms.isKnown(learned)) setDbId(learned);
        } catch (IllegalArgumentException e) {
            // The URL belongs to no listed kind: the connection stays generic.
        }
    }

    private final java.util.List<unnamed.QueryExecutor> envoys = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A new database session on this connector, named for what it is used for; it counts as open until closed. */
    public unnamed.QueryExecutor startEnvoy(String name) {
        unnamed.QueryExecutor envoy = new unnamed.QueryExecutor(this, name);
        envoys.add(envoy);
        return envoy;
    }

    /** Called by a session when it closes. */
    public void releaseEnvoy(unnamed.QueryExecutor envoy) {
        envoys.remove(envoy);
    }

    /** Whether a session on this connector is open. */
    public boolean isConnected() {
        return !envoys.isEmpty();
    }

    /** The open sessions that are running a statement. */
    public int getActiveEnvoyCount() {
        return (int) envoys.stream().filter(unnamed.QueryExecutor::isActive).count();
    }

    /** The open sessions that wait for work. */
    public int getIdleEnvoyCount() {
        return envoys.size() - getActiveEnvoyCount();
    }

    /** Cancels what the sessions run and closes them all, with the connections (and tunnels) they hold. */
    public void closeAllEnvoysAndSsh() {
        for (unnamed.QueryExecutor envoy : envoys) {
            envoy.cancel();
            envoy.close("Disconnected");
        }
        envoys.clear();
    }

    public boolean isLocalhost() {
        return host == null || host.isBlank() || "localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "::1".equals(host);
    }

    /**
     * A connection that names neither a host nor a URL has to be edited before it can connect.
     */
    public boolean needsEdit() {
        return (customUrl == null || customUrl.isBlank()) && (host == null || host.isBlank());
    }

    /**
     * A copy under another name, with the same settings; the id stays with the original.
     */
    public Connector copy(String newName) {
        Connector c = new Connector(newName, dbId);
        c.driverJarClassName = driverJarClassName;
        c.driverJarFileName = driverJarFileName;
        c.driverUrl = driverUrl;
        c.urlTemplateName = urlTemplateName;
        c.customUrl = customUrl;
        c.host = host;
        c.port = port;
        c.instance = instance;
        c.userName = userName;
        c.password = password;
        c.rememberPassword = rememberPassword;
        c.readOnly = readOnly;
        c.timeZone = timeZone;
        c.connectionProperties = connectionProperties;
        c.urlParameters = urlParameters;
        c.environment = environment;
        c.aiAccess = aiAccess;
        c.visibleInMenu = visibleInMenu;
        c.sshConfiguration = sshConfiguration;
        c.legacySshTunnel = legacySshTunnel;
        c.mapping.loadFromString(mapping.toString());
        c.includedUnits.loadFromString(includedUnits.toString());
        c.urlParams.putAll(urlParams);
        return c;
    }

    @Override
    public String getSymbolicName() {
        return "Connection";
    }

    /**
     * The names of the schemas or objects a connection is limited to, written as a comma list;
     * empty means all.
     */
    public static class IncludedUnits {
        private final List<String> names = new ArrayList<>();

        public void loadFromString(String s) {
            names.clear();
            if (s == null) return;
            for (String n : s.split(",")) {
                if (!n.isBlank()) names.add(n.trim());
            }
        }

        public void parse(String s) {
            loadFromString(s);
        }

        public boolean isEmpty() {
            return names.isEmpty();
        }

        public List<String> getNames() {
            return names;
        }

        public boolean includes(String name) {
            if (names.isEmpty()) return true;
            for (String n : names) {
                if (Objects.equals(n.toLowerCase(), name == null ? null : name.toLowerCase())) return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return String.join(",", names);
        }
    }
}
