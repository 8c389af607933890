/*
 * Fixed set of names for connection settings, spelled in a mix of lowercase, snake_case and
 * camelCase. The constants cover the DBMS, connectors, driver, URL parts, user, SSH options and
 * visibility, plus five db_param constants that dbParamSlots lists as numbered slots. Declaration
 * order fixes each constant's ordinal and its place in the EnumEntries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Names used in the stored connection settings.
 */
public enum ConnectionParam2 {
    dbms,
    _name,
    connectors,
    connector,
    id,
    driver_class,
    driver_jar,
    driver_desc,
    url,
    host,
    port,
    user,
    instance,
    timezone,
    connection_properties,
    url_parameters,
    usage,
    read_only,
    ai_access,
    schema_mapping,
    included_units,
    passwd,
    sshConfiguration,
    sshEnable,
    sshHost,
    sshPort,
    sshUseKey,
    sshUseAgent,
    sshUser,
    sshPassword,
    sshPrivateKey,
    sshPassphrase,
    visible,

    /**
     * These five slots appear in dbParamSlots in this same order, so index 0 is db_param and index
     * 4 is db_param5.
     */
    db_param,
    db_param2,
    db_param3,
    db_param4,
    db_param5
    ;
    

    /** The db_param slots in order. */
    public static final ConnectionParam2[] dbParamSlots = new ConnectionParam2[]{db_param, db_param2, db_param3, db_param4, db_param5};

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
