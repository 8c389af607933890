package unnamed

data class Failed(
    val diagnosis: Diagnosis,
) : Resolution
