package unnamed;

/** A JSON value type. */
public sealed interface ParamType extends ResponseMode permits JsonBooleanValue, NullType, NumberType, StringType {
}
