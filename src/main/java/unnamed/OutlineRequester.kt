package unnamed

/** Hands the request for [scope] to a loader over [engine], which passes its answer to [deliver]. */
fun requestData(
   scope: DataSource,
   options: String,
   engine: EngineApi,
   deliver: (NodeResolver2) -> Unit,
) {
   // A new loader is made on each call; nothing is kept between requests.
   KeyedLoader(engine).load(scope, options, deliver)
}
