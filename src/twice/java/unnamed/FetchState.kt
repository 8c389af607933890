/*
 * Load state pairing a bound query with a list of results.
 */
package unnamed

class FetchState(val query: BoundSql, val results: List<Any>) : LoadState
