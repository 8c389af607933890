package com.alravia.dbschema.loader.engine

/**
 * Reads the rows of a data file and hands each row, as column names to values, to its consumers in the order they
 * were added. A parse checks [shouldStop] between rows, so [stop] ends it after the row being read.
 */
abstract class AbstractLoader {
    protected val consumers: MutableList<LoaderConsumer> = mutableListOf()

    @Volatile
    private var stopped = false

    fun addConsumer(consumer: LoaderConsumer) {
        consumers.add(consumer)
    }

    fun stop() {
        stopped = true
    }

    fun shouldStop(): Boolean = stopped

    /** Whether the first row of the file names the columns. */
    abstract fun firstLineIsHeader(): Boolean

    /** Reads the file, handing each row to the consumers. */
    abstract fun parse()
}
