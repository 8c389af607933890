package unnamed

class ToolContextWrapper(val context: ProjectRegistry) {

    companion object {
        /**
         * Makes a new registry from the source on every call.
         */
        fun wrap(source: ModelSource): ToolContextWrapper {
            return ToolContextWrapper(ProjectRegistry.FACTORY.create(source))
        }
    }
}
