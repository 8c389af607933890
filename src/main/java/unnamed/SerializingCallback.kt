/*
 * Wraps an Observer. Values given to onNext are encoded with the given serializer through
 * StructuredContent before they are forwarded, while errors and isActive go straight to the
 * delegate.
 */
package unnamed

import kotlinx.serialization.KSerializer

class SerializingCallback(
    private val delegate: Observer,
    private val serializer: KSerializer<Any>,
) : Observer {
    override val isActive: Boolean get() = delegate.isActive

    override fun onNext(o: Any?) {
        delegate.onNext(StructuredContent.encode(serializer, o))
    }

    override fun onError(e: Throwable) {
        delegate.onError(e)
    }
}
