package unnamed

// The leaf types of the settings tree under the names that the connection, provider and model-check code gives them.

typealias StringParam = StringSetting

typealias IntParam = IntProperty

typealias BoolParam = BooleanOption
