package unnamed

/**
 * Remembers, per session, the off-tools configuration last conveyed and the notes sent,
 * keyed by turn; a note is produced only when the configuration changed.
 */
class OffToolNoteCache {
    companion object {
    }

    private val lock = Object()

    //  session id -> what has been conveyed so far
    private val notesBySession = LinkedHashMap<String, CachedNote>()

    fun noteFor(sessionId: String, turn: Int, config: OffToolsConfig): String? {
        synchronized(lock) {
            // The first call for a session always conveys the config, even when nothing is off.
            val cached = notesBySession[sessionId]
            var note = when {
                cached == null -> offToolsNote(config)
                cached.note == config -> null // unchanged config: no note
                // A change to an empty config needs an explicit note, since offToolsNote would
                // return null.
                config.isEmpty() -> "DbSchema note: no tool is off now."
                else -> offToolsNote(config)
            }

            // A new session is recorded even without a note, so later identical configs stay
            // silent.
            if (cached == null) {
                notesBySession[sessionId] = CachedNote(config, createNotes(turn, note))
            } else if (note != null) {
                cached.note = config
                // A second note in the same turn replaces the first.
                cached.notes.put(turn, note)
            }
            return note;
        }
    }

    fun notesFor(sessionId: String): Map<Int, String> {
        synchronized(lock) {
            var map = notesBySession[sessionId]?.notes
            if (map == null) {
                return emptyMap()
            } else {
                // Returns a copy so callers never see later additions.
                return map.toMap()
            }
        }
    }

    private fun createNotes(turn: Int, note: String?) : MutableMap<Int, String>{
        if (note == null) {
            return LinkedHashMap()
        } else  {
            return mutableMapOf(turn to note)
        }
    }
}
