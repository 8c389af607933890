package unnamed

/**
 * Function object that builds a PromptEditorPane from the given settings and preset service.
 */
internal object PresetListFactory : (List<LlmSettings>, AiToolPresetService) -> PromptEditorPane {
    override fun invoke(p1: List<LlmSettings>, p2: AiToolPresetService) = PromptEditorPane(p1, p2)
}
