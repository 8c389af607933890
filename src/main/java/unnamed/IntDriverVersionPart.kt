package unnamed

/** Integer segment of a driver version. */
internal data class IntDriverVersionPart(val value: Int) : DriverVersionPart()
