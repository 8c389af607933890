/*
 * Builds URLs with Ktor's URLBuilder and encodes names, values and path segments before they are
 * added.
 */
package unnamed

import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import io.ktor.http.encodeURLParameter
import io.ktor.http.fullPath
import io.ktor.http.takeFrom

internal object UrlUtils {
    /** Returns a full URL when [url] has a host, otherwise only the path and query. */
    fun buildUrl(
        url: String,
        block: URLBuilder.() -> Unit,
    ): String {
        val builder = URLBuilder()
        if (url.isNotEmpty()) builder.takeFrom(url)
        // This is checked before block runs, so block cannot change whether the result is a full
        // URL or only the path and query.
        val isUrl = builder.host.isNotEmpty()
        builder.block()
        return if (isUrl) builder.buildString() else builder.build().fullPath
    }

    fun addQueryParameter(
        builder: URLBuilder,
        name: String,
        value: String,
    ) {
        // Both parts are encoded before going into encodedParameters, so they are not encoded
        // again, and a repeated name is appended rather than replaced.
        builder.encodedParameters.append(name.encodeURLParameter(), value.encodeURLParameter())
    }

    fun appendPathSegments(
        builder: URLBuilder,
        vararg segments: String,
    ) {
        // Each segment is encoded whole, so a "/" inside it becomes %2F instead of splitting the
        // path.
        segments.forEach { appendPathSegment(builder, it.encodeURLParameter()) }
    }

    fun appendPathSegment(
        builder: URLBuilder,
        segment: String,
    ) {
        // Trimming both sides joins the parts with exactly one slash: "/a/" plus "/b" gives
        // "/a/b", and an empty path plus "b" gives "/b".
        val existingSegment = builder.encodedPath.trimEnd('/')
        val newSegment = segment.trimStart('/')
        builder.encodedPath =
            if (existingSegment.isEmpty()) {
                "/$newSegment"
            } else {
                "$existingSegment/$newSegment"
            }
    }
}
