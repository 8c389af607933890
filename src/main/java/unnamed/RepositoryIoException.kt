package unnamed

import java.io.IOException

/** An I/O failure in the local repository. */
class RepositoryIoException(message: String) : IOException(message)
