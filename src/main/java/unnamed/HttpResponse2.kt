package unnamed

/** Status code and body text of one HTTP response. */
data class HttpResponse2(val code: Int, val body: String?)
