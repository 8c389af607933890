package com.alravia.dbschema.schema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs the schemas of the model with the schemas of a database (the remote side), by their names
 * with catalog. A model schema with no explicit pair goes with the remote schema of the same name.
 * Stored as text: "model1=remote1;model2=remote2".
 */
public class SchemaMapping {

    private final Map<String, String> localToRemote = new LinkedHashMap<>();
    private List<Schema> remoteSchemas = new ArrayList<>();

    public void loadFromString(String s) {
        localToRemote.clear();
        if (s == null || s.isBlank()) return;
        for (String pair : s.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                localToRemote.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public void map(String localNameWithCatalog, String remoteNameWithCatalog) {
        if (remoteNameWithCatalog == null || remoteNameWithCatalog.equals(localNameWithCatalog)) {
            localToRemote.remove(localNameWithCatalog);
        } else {
            localToRemote.put(localNameWithCatalog, remoteNameWithCatalog);
        }
    }

    public Map<String, String> getPairs() {
        return localToRemote;
    }

    public List<Schema> getRemoteSchemas() {
        return remoteSchemas;
    }

    public void setRemoteSchemas(List<Schema> remoteSchemas) {
        this.remoteSchemas = remoteSchemas == null ? new ArrayList<>() : new ArrayList<>(remoteSchemas);
    }

    /**
     * The remote name for a model schema: its explicit pair, else its own name.
     */
    public String mapLocalName(String localNameWithCatalog) {
        return localToRemote.getOrDefault(localNameWithCatalog, localNameWithCatalog);
    }

    /**
     * The catalog the model schema has on the remote side.
     */
    public String mapCatalog(Schema local) {
        String remote = mapLocalName(local.getNameWithCatalog());
        int dot = remote.lastIndexOf('.');
        return dot > 0 ? remote.substring(0, dot) : local.getCatalogName();
    }

    private static Schema findByNameWithCatalog(List<Schema> schemas, String nameWithCatalog) {
        for (Schema s : schemas) {
            if (s.getNameWithCatalog().equalsIgnoreCase(nameWithCatalog)) return s;
        }
        for (Schema s : schemas) {
            if (s.getName().equalsIgnoreCase(nameWithCatalog)) return s;
        }
        return null;
    }

    /**
     * The model schema paired with the remote schema of this name, or null.
     */
    public Schema getLocalSchema(Project project, String remoteNameWithCatalog) {
        for (Schema local : project.getSchemas()) {
            if (mapLocalName(local.getNameWithCatalog()).equalsIgnoreCase(remoteNameWithCatalog)) return local;
        }
        return null;
    }

    public boolean isRemoteSchemaMapped(Project project, Schema remote) {
        // Paired as pairRemoteSchemas pairs them: a design's schema "Default" goes with the database's shop.Default.
        return pairRemoteSchemas(project, List.of(remote)).containsKey(remote);
    }

    /**
     * Each remote schema (of {@code remotes}) that a model schema goes with, with that model schema.
     */
    public Map<Schema, Schema> pairRemoteSchemas(Project project, List<Schema> remotes) {
        Map<Schema, Schema> pairs = new LinkedHashMap<>();
        for (Schema local : project.getSchemas()) {
            Schema remote = findByNameWithCatalog(remotes, mapLocalName(local.getNameWithCatalog()));
            if (remote != null) pairs.put(remote, local);
        }
        return pairs;
    }

    /**
     * True when a model schema finds no remote schema to go with, so the user has to pair them.
     */
    public boolean needEdit(Project project) {
        if (remoteSchemas.isEmpty()) return false;
        for (Schema local : project.getSchemas()) {
            if (findByNameWithCatalog(remoteSchemas, mapLocalName(local.getNameWithCatalog())) == null) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : localToRemote.entrySet()) {
            if (sb.length() > 0) sb.append(';');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
