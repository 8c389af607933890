package unnamed

/**
 * What a client's config file holds for the server: nothing ([AbsentLookupResult]), an entry ([PresentConfig]) or an unreadable file ([UnreadableConfig]).
 */
sealed interface LookupResult
