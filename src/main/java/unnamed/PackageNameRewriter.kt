package unnamed

object PackageNameRewriter {
    // Maps the legacy package prefix in script sources to the current one.
    fun rewritePackageNames(s: String?): String? {
        // Null input returns null; every occurrence is replaced, not only a leading one.
        return s?.replace("com.alravia.dbs.", "com.alravia.dbschema.")
    }
}
