/*
 * Keeps up to 256 lists of FileEntry2 keyed by Path and evicts the least recently used one. Each
 * typed method calls the LinkedHashMap version directly. Each final Object-typed override checks
 * the argument types first and delegates to its typed twin, answering false, null or the given
 * default on a mismatch, so a key of the wrong type never reaches the map.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PathListCache extends LinkedHashMap<Path, List<FileEntry2>> {
    // Access order, so the eldest entry is the least recently used one.
    PathListCache() {
        // 16 and 0.75 are the usual HashMap defaults; only the third argument departs from a plain
        // LinkedHashMap.
        super(16, 0.75F, true);
    }

    /**
     * LinkedHashMap calls this after each insertion; once a put brings the size to 257, the least
     * recently used entry is dropped, so at most 256 paths stay cached.
     */
    protected boolean removeEldestEntry(Map.Entry<Path, List<FileEntry2>> eldest) {
        return this.size() > 256;
    }

    public boolean containsList(List<FileEntry2> list) {
        return super.containsValue(list);
    }

    public final boolean containsValue(Object value) {
        if (!(value instanceof List)) {
            return false;
        } else {
            return this.containsList((List<FileEntry2>)value);
        }
    }

    public Collection<List<FileEntry2>> getValues() {
        return super.values();
    }

    /**
     * values, size, keySet and entrySet route through the get-named methods, which call the
     * LinkedHashMap versions, so no call loops back.
     */
    @Override
    public final Collection<List<FileEntry2>> values() {
        return this.getValues();
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return this.getSize();
    }

    public boolean containsPath(Path path) {
        return super.containsKey(path);
    }

    public final boolean containsKey(Object key) {
        if (!(key instanceof Path)) {
            return false;
        } else {
            return this.containsPath((Path)key);
        }
    }

    public List<FileEntry2> getList(Path path) {
        return (List)super.get(path);
    }

    public final List<FileEntry2> get(Object key) {
        // A key that is not a Path yields null, the same as a missing key, so callers cannot tell
        // the two cases apart.
        if (!(key instanceof Path)) {
            return null;
        } else {
            return this.getList((Path)key);
        }
    }

    public List<FileEntry2> getListOrDefault(Path path, List<FileEntry2> defaultList) {
        return (List)super.getOrDefault(path, defaultList);
    }

    /**
     * Example: getOrDefault("x", d) returns d without a lookup, because the String key is not a
     * Path.
     */
    public final List<FileEntry2> getOrDefault(Object key, List<FileEntry2> defaultList) {
        if (!(key instanceof Path)) {
            return (List)defaultList;
        } else {
            return this.getListOrDefault((Path)key, defaultList);
        }
    }

    public List<FileEntry2> removePath(Path path) {
        return (List)super.remove(path);
    }

    public final List<FileEntry2> remove(Object key) {
        if (!(key instanceof Path)) {
            return null;
        } else {
            return this.removePath((Path)key);
        }
    }

    public boolean removePathList(Path path, List<FileEntry2> list) {
        return super.remove(path, list);
    }

    public final boolean remove(Object key, Object value) {
        if (!(key instanceof Path)) {
            return false;
        } else if (!(value instanceof List)) {
            return false;
        } else {
            return this.removePathList((Path)key, (List)value);
        }
    }

    public Set<Path> getKeys() {
        return super.keySet();
    }

    @Override
    public final Set<Path> keySet() {
        return this.getKeys();
    }

    public Set<Map.Entry<Path, List<FileEntry2>>> getEntries() {
        return super.entrySet();
    }

    @Override
    public final Set<Map.Entry<Path, List<FileEntry2>>> entrySet() {
        return this.getEntries();
    }
}
