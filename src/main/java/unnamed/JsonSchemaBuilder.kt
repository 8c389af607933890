package unnamed

import java.util.Collections
import java.util.IdentityHashMap
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.elementDescriptors
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.descriptors.nonNullOriginal
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Post-processes JSON schemas generated for `@Serializable` types.
 *
 * [applyDefaults] writes each optional property's default value into the schema, taken from a
 * sample value that [buildSchema] builds from a [KSerializer] alone and round-trips through
 * [json]. [shortenDefinitionNames] shortens the qualified `$defs` keys and rewrites every `$ref`
 * to match.
 *
 * [findAnnotatedElements] walks a type's descriptor tree for every property tagged with a given
 * annotation, and [attachSubclassDefinitions] drops those properties from the record they live on
 * and from the matching definition in `$defs`, then removes definitions no longer referenced.
 */
internal object JsonSchemaBuilder {

  /**
   * Adds each property's default value to [schema] as a `default` entry. Properties listed in
   * `required`, properties without a non-null default and properties whose schema is not an
   * object are left as they are.
   */
  fun applyDefaults(schema: JsonObject, serializer: KSerializer<*>): JsonObject {
    val properties = schema["properties"] as? JsonObject ?: return schema
    val full = buildSchema(serializer) ?: return schema
    val required = (schema["required"] as? JsonArray ?: emptyList())
      .mapNotNull { (it as? JsonPrimitive)?.content }
      .toSet()
    val newProperties = properties.mapValues { (key, value) ->
      val fallback = full[key]?.takeUnless { it is JsonNull }
      // Boolean schemas such as `true` cannot take a `default` key, so they are kept as they are.
      if (key in required || fallback == null || value !is JsonObject) {
        value
      } else {
        JsonObject(value + ("default" to fallback))
      }
    }
    return JsonObject(schema + ("properties" to JsonObject(newProperties)))
  }

  /**
   * Rewrites each `$defs` key down to the shortest suffix of its qualified name that no other key
   * in the set also ends with, and rewrites every `$ref` to match.
   */
  fun shortenDefinitionNames(schema: JsonObject): JsonObject {
    val defs = schema["\$defs"] as? JsonObject ?: return schema
    val shortNames = computeShortNames(defs.keys)
    // `getValue` cannot fail here, since `shortNames` was built from exactly these keys.
    val newDefs = defs.mapKeys { shortNames.getValue(it.key) }
    val rewritten = rewriteRefs(JsonObject(schema + ("\$defs" to JsonObject(newDefs))), shortNames)
    return rewritten as JsonObject
  }

  /**
   * For each name, finds the shortest dot-suffix of it that no other name in [names] equals or
   * ends with. The whole name is the fallback when no suffix qualifies.
   */
  private fun computeShortNames(names: Set<String>): Map<String, String> =
    names.associateWith { name ->
      val parts = name.split('.')
      // Candidates run from the last segment outward, so the shortest unique suffix wins. For
      // example, with `a.b.Foo` and `c.Foo`, `Foo` clashes both ways, so they become `b.Foo` and
      // `c.Foo`.
      parts.indices
        .reversed()
        .asSequence()
        .map { parts.joinFrom(it) }
        .firstOrNull { candidate ->
          names.none { other ->
            other != name && hasSuffix(other, candidate)
          }
        }
        ?: name
    }

  /** Whether [name] equals [suffix] or ends with it as a whole dot-separated segment. */
  private fun hasSuffix(name: String, suffix: String): Boolean =
    name == suffix || name.endsWith(".$suffix")

  /**
   * Recursively rewrites every `"$ref": "#/$defs/<longname>"` string under [element] to use
   * [shortNames]'s mapping, leaving refs to anything not in the map untouched.
   */
  private fun rewriteRefs(element: JsonElement, shortNames: Map<String, String>): JsonElement =
    when (element) {
      is JsonObject -> JsonObject(
        element.mapValues { (key, value) ->
          if (key == "\$ref") {
            val full = refName(value)
            val short = full?.let { shortNames[it] }
            // A `$ref` that is not a local `$defs` reference, or has no short name, goes through
            // the normal recursion, which returns a string unchanged.
            if (short != null) JsonPrimitive("#/\$defs/$short") else rewriteRefs(value, shortNames)
          } else {
            rewriteRefs(value, shortNames)
          }
        },
      )

      is JsonArray -> JsonArray(element.map { rewriteRefs(it, shortNames) })

      else -> element
    }

  /**
   * Every property of [descriptor]'s record tree with an annotation of type [kc], including
   * properties of nested element descriptors. A `seen` set of descriptors keeps a recursive type
   * from walking forever.
   */
  fun findAnnotatedElements(descriptor: SerialDescriptor, kc: KClass<out Annotation>): List<MarkedProperty> {
    val list = mutableListOf<MarkedProperty>()
    // This identity set is never emptied during the walk, so each descriptor is visited once in
    // total. A record reachable along several paths contributes its marked properties only once.
    collectAnnotatedElements(descriptor, kc, list, Collections.newSetFromMap(IdentityHashMap()))
    return list
  }

  private fun collectAnnotatedElements(
    descriptor: SerialDescriptor,
    kc: KClass<out Annotation>,
    list: MutableList<MarkedProperty>,
    seen: MutableSet<SerialDescriptor>,
  ) {
    val nonNullOriginal = descriptor.nonNullOriginal
    if (!seen.add(nonNullOriginal)) return
    for (i in 0 until nonNullOriginal.elementsCount) {
      if (nonNullOriginal.getElementAnnotations(i).any { kc.isInstance(it) }) {
        list += MarkedProperty(nonNullOriginal, i)
      }
      collectAnnotatedElements(nonNullOriginal.getElementDescriptor(i), kc, list, seen)
    }
  }

  /**
   * Drops each marked property from the schema of the record that declares it: from [schema]'s
   * own `properties` when that record is [descriptor], and from the record's `$defs` entry when
   * there is one. Throws [IllegalArgumentException] when a record other than [descriptor] has no
   * definition. Definitions no longer referenced are removed afterwards.
   */
  fun attachSubclassDefinitions(
    schema: JsonObject,
    descriptor: SerialDescriptor,
    list: List<MarkedProperty>,
  ): JsonObject {
    val serialName = descriptor.nonNullOriginal.serialName
    var result = schema
    for ((definitionName, properties) in list.groupBy { it.serialName }) {
      val elementNames = properties.map { it.elementName }.toSet()
      val defs = result["\$defs"] as? JsonObject
      val definition = defs?.get(definitionName) as? JsonObject
      // The root record is the only one allowed without a `$defs` entry, because its properties
      // sit in the top-level schema itself.
      require(definitionName == serialName || definition != null) {
        "the schema generated for $serialName holds no definition of $definitionName, so its " +
          "properties ${elementNames.joinToString()} could not be left out of it"
      }
      if (definitionName == serialName) {
        result = removeProperties(result, elementNames)
      }
      // This also runs for the root record when it additionally has its own `$defs` entry, so both
      // copies lose the properties.
      if (defs != null && definition != null) {
        val strippedDefinition = removeProperties(definition, elementNames)
        result = JsonObject(result + ("\$defs" to JsonObject(defs + (definitionName to strippedDefinition))))
      }
    }
    // Pruning runs last because the removed properties may have held the only `$ref` to some
    // definitions.
    return pruneUnusedDefs(result)
  }

  /** Removes [names] from [schema]'s top-level `properties` map. */
  private fun removeProperties(schema: JsonObject, names: Set<String>): JsonObject {
    val properties = schema["properties"] as? JsonObject ?: return schema
    return JsonObject(schema + ("properties" to JsonObject(properties - names)))
  }

  /**
   * Drops any `$defs` entry that nothing outside `$defs` references any more, directly or through
   * other definitions, and drops `$defs` altogether when no entry is left.
   */
  private fun pruneUnusedDefs(schema: JsonObject): JsonObject {
    val defs = schema["\$defs"] as? JsonObject ?: return schema
    val reachable = collectReachableDefs(schema, defs)
    val kept = defs.filterKeys { it in reachable }
    return if (kept.isEmpty()) {
      // An empty `$defs` is removed rather than kept as `{}`.
      JsonObject(schema - "\$defs")
    } else {
      JsonObject(schema + ("\$defs" to JsonObject(kept)))
    }
  }

  /**
   * Walks every `$ref` outside [schema]'s `$defs` and onward through each reached definition's
   * own `$ref`s, collecting every definition name touched.
   */
  private fun collectReachableDefs(schema: JsonObject, defs: JsonObject): Set<String> {
    val reachable = mutableSetOf<String>()
    // `$defs` is excluded so that definitions referencing each other, or themselves, do not keep
    // one another alive.
    collectReachable(JsonObject(schema - "\$defs"), defs, reachable)
    return reachable
  }

  private fun collectReachable(element: JsonElement, defs: JsonObject, reachable: MutableSet<String>) {
    for (name in collectRefs(element)) {
      // `add` returning false stops cycles between definitions. A name with no matching definition
      // is recorded but not followed.
      if (reachable.add(name)) defs[name]?.let { collectReachable(it, defs, reachable) }
    }
  }

  /** Every definition name referenced by any `$ref` anywhere inside [element]. */
  private fun collectRefs(element: JsonElement): Set<String> {
    val names = mutableSetOf<String>()
    collectRefsInto(element, names)
    return names
  }

  private fun collectRefsInto(element: JsonElement, names: MutableSet<String>) {
    when (element) {
      is JsonObject -> {
        refName(element["\$ref"])?.let(names::add)
        for (value in element.values) collectRefsInto(value, names)
      }

      is JsonArray -> for (value in element) collectRefsInto(value, names)

      else -> Unit
    }
  }

  /**
   * Returns [element]'s `$defs` key if it is a `"$ref": "#/$defs/Key"` string, null otherwise.
   *
   * @param element a `$ref` value from the schema tree.
   * @return the definition name, or null when [element] is not a local `$defs` reference.
   */
  private fun refName(element: JsonElement?): String? {
    val prefix = "#/\$defs/"
    return when {
      // Non-string primitives, objects and arrays are never treated as references.
      element !is JsonPrimitive || !element.isString -> null
      element.content.startsWith(prefix) -> element.content.removePrefix(prefix)
      else -> null
    }
  }

  /**
   * Builds a sample value for [serializer]'s type from its descriptor alone, decodes it and encodes
   * it back with defaults included, so the result carries every property's default value. If
   * decoding throws, the sample is rebuilt with nested records allowed one more optional element
   * and tried again, until decoding succeeds or the sample stops changing.
   */
  private fun <T> buildSchema(serializer: KSerializer<T>): JsonObject? {
    var candidate: JsonObject? = null
    var iteration = 0
    do {
      val optionalLimit = iteration++
      val descriptor = serializer.descriptor
      // The top-level record gets 0 as its optional limit. The iteration count is passed as the
      // depth, so only nested records are given more optional elements on each retry.
      val skeleton = buildObjectSchema(descriptor, 0, optionalLimit, Collections.newSetFromMap(IdentityHashMap()))
      // A null skeleton means some required element has no buildable value. A skeleton equal to
      // the last failed one means raising the limit changed nothing, so retrying would loop
      // forever. Either way no sample can be produced.
      if (skeleton == null || skeleton == candidate) return null
      try {
        val decoded = json.decodeFromJsonElement(serializer, skeleton)
        // A serializer that encodes to something other than an object gives null, which leaves the
        // schema unchanged.
        return json.encodeToJsonElement(serializer, decoded) as? JsonObject
      } catch (e: RuntimeException) {
        candidate = skeleton
      }
    } while (true)
  }

  /**
   * Builds a sample value for every element of [descriptor], skipping optional elements after the
   * first [optionalLimit] of them (required elements are never skipped); nested records get
   * [depth] as their own limit. Returns null if any required element has no buildable value, or
   * if [descriptor] is already being built further up.
   */
  private fun buildObjectSchema(
    descriptor: SerialDescriptor,
    optionalLimit: Int,
    depth: Int,
    seen: MutableSet<SerialDescriptor>,
  ): JsonObject? {
    // `seen` holds only the descriptors on the current build path, and `finally` removes them
    // again. A type repeated in sibling elements is still built, and only a true cycle yields
    // null.
    if (!seen.add(descriptor)) return null
    return try {
      val map = mutableMapOf<String, JsonElement>()
      var optionals = 0
      for (i in 0 until descriptor.elementsCount) {
        val elementOptional = descriptor.isElementOptional(i)
        if (elementOptional && optionals >= optionalLimit) continue
        val elementDescriptor = descriptor.getElementDescriptor(i)
        // A required nullable element is filled with null instead of a sample value.
        val schema = if (!elementOptional && elementDescriptor.isNullable) {
          JsonNull
        } else {
          buildElementSchema(elementDescriptor, depth, seen)
        }
        if (schema == null) {
          // An unbuildable required element makes the whole record unbuildable. An unbuildable
          // optional element is just omitted and does not count toward the limit.
          if (!elementOptional) return null
          continue
        }
        // Only optionals actually written count, so the limit caps included optionals rather than
        // optionals examined.
        if (elementOptional) optionals++
        map.put(descriptor.getElementName(i), schema)
      }
      JsonObject(map)
    } finally {
      seen.remove(descriptor)
    }
  }

  /** Returns the placeholder value for one element of any [SerialKind], or null if it has none. */
  private fun buildElementSchema(
    descriptor: SerialDescriptor,
    depth: Int,
    seen: MutableSet<SerialDescriptor>,
  ): JsonElement? = when {
    descriptor.kind == PrimitiveKind.STRING -> probePrimitive
    descriptor.kind == PrimitiveKind.CHAR -> charPlaceholder
    descriptor.kind == PrimitiveKind.BOOLEAN -> JsonPrimitive(false)
    descriptor.kind == PrimitiveKind.BYTE || descriptor.kind == PrimitiveKind.SHORT ||
      descriptor.kind == PrimitiveKind.INT || descriptor.kind == PrimitiveKind.LONG ||
      descriptor.kind == PrimitiveKind.FLOAT || descriptor.kind == PrimitiveKind.DOUBLE -> intPlaceholder
    descriptor.kind == SerialKind.ENUM -> descriptor.elementNames.firstOrNull()?.let(::JsonPrimitive)
    descriptor.kind == StructureKind.LIST -> JsonArray(emptyList())
    descriptor.kind == StructureKind.MAP -> JsonObject(emptyMap())
    descriptor.kind == StructureKind.CLASS || descriptor.kind == StructureKind.OBJECT ->
      buildObjectSchema(descriptor, depth, depth, seen)

    descriptor.kind is PolymorphicKind -> buildPolymorphicSchema(descriptor, depth, seen)
    else -> null
  }

  /**
   * Builds a polymorphic element's value from the first subclass descriptor found by
   * [findContextualElements], with the class discriminator field prepended.
   */
  private fun buildPolymorphicSchema(
    descriptor: SerialDescriptor,
    depth: Int,
    seen: MutableSet<SerialDescriptor>,
  ): JsonObject? {
    // Only the first subclass found is sampled. A polymorphic element with no contextual
    // subclasses has no value.
    val sealedDescriptor = findContextualElements(descriptor).firstOrNull() ?: return null
    val objectSchema = buildObjectSchema(sealedDescriptor, depth, depth, seen) ?: return null
    val discriminatorName =
      descriptor.annotations.filterIsInstance<JsonClassDiscriminator>().firstOrNull()?.discriminator ?: "type"
    val discriminator = discriminatorName to JsonPrimitive(sealedDescriptor.serialName)
    // The discriminator entry comes first so it is the leading key of the sample object.
    return JsonObject(mapOf(discriminator) + objectSchema)
  }

  /**
   * Returns the element descriptors of every [SerialKind.CONTEXTUAL] child of a polymorphic
   * [SerialDescriptor].
   */
  private fun findContextualElements(descriptor: SerialDescriptor) = descriptor
    .elementDescriptors
    .filter { it.kind == SerialKind.CONTEXTUAL }
    .flatMap { it.elementDescriptors }

  // Encodes default values and explicit nulls so a round-tripped sample carries every property.
  private fun configureJson(builder: JsonBuilder) {
    // Without `encodeDefaults`, properties still holding their default would be dropped from the
    // round-tripped sample, and `applyDefaults` would find no value for them.
    builder.encodeDefaults = true
    // Explicit nulls keep null-valued properties present in the sample, so they are
    // distinguishable from absent ones.
    builder.explicitNulls = true
  }

  private val json = Json { configureJson(this) }
  private val probePrimitive = JsonPrimitive("probe")
  private val charPlaceholder = JsonPrimitive("p")
  private val intPlaceholder = JsonPrimitive(1)

  /**
   * Returns this list's parts from [index] through the end, rejoined with `.`.
   *
   * @param index the 0-based index into the parts to start rejoining from.
   * @return the suffix starting at [index], as a qualified-name-shaped string.
   */
  private fun List<String>.joinFrom(index: Int): String = subList(index, size).joinToString(".")
}
