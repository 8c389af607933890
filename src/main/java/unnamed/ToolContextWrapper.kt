package unnamed

class ToolContextWrapper(val context: ProjectRegistry) {

    companion object {
        /**
         * Wraps the registry of the open projects.
         */
        fun wrap(source: ProjectRegistry): ToolContextWrapper {
            return ToolContextWrapper(source)
        }
    }
}
