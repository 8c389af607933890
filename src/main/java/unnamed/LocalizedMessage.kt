package unnamed

/**
 * A message key with the arguments to fit into its text.
 */
class LocalizedMessage(val key: String, vararg val args: String) {
   fun format(bundle: PropertyBundle): String {
      // The bundle is asked for key plus ".text"; by its name it falls back to the key when no
      // text is found.
      return bundle.getStringOrKey("$key.text", *args)
   }
}
