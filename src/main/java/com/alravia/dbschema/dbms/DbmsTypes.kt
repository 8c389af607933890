package com.alravia.dbschema.dbms

import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Precision
import com.alravia.dbschema.schema.ValueType
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import unnamed.DbmsTypesLookup

/**
 * The data types of one database kind, as its types file lists them (see [unnamed.DbmsTypesBinder]).
 * Names and aliases are looked up ignoring case; a name the file does not list becomes a new type of
 * value type OTHER, so an imported or typed name is never lost.
 */
class DbmsTypes(dbId: String) {

    private val id: String = dbId

    @get:JvmName("dbIdProperty")
    val dbId: String get() = id

    fun getDbId(): String = id

    val dataTypes: MutableList<DataType> = ArrayList()

    private val byName = HashMap<String, DataType>()
    private val aliasesOf = HashMap<DataType, List<String>>()
    private val defaultFor = HashMap<ValueType, DataType>()

    /** Adds [type] with its [aliases], as the type chosen for each value type in [defaultForTypes]. */
    @Synchronized
    fun add(type: DataType, aliases: List<String> = emptyList(), defaultForTypes: List<ValueType> = emptyList()) {
        dataTypes.add(type)
        byName.putIfAbsent(key(type.getName()), type)
        if (aliases.isNotEmpty()) aliasesOf[type] = aliases
        for (alias in aliases) byName.putIfAbsent(key(alias), type)
        for (valueType in defaultForTypes) defaultFor[valueType] = type
    }

    fun getAliases(type: DataType): List<String> = aliasesOf[type].orEmpty()

    /** The type named [name] or having it as an alias; a size in parentheses, as in varchar(20), is ignored. */
    @Synchronized
    fun findType(name: String?): DataType? {
        if (name.isNullOrBlank()) return null
        return byName[key(name)] ?: byName[key(name.substringBefore('(').trim())]
    }

    /** The type named [name], made and added when the file does not list it. */
    @Synchronized
    fun getType(name: String): DataType = findType(name) ?: DataType(name.substringBefore('(').trim(), ValueType.OTHER, Precision.NONE).also { add(it) }

    fun getOrCreateDataType(name: String): DataType = getType(name)

    /** The type a stored setting names: looked up like [getType]. */
    fun storedType(name: String): DataType = getType(name)

    /**
     * The type this kind uses for [valueType]: the one the file marks default_for it, else a
     * preferred type of that value type, else the first of it, else the default VARCHAR type.
     */
    @Synchronized
    fun getDataType(valueType: ValueType): DataType {
        defaultFor[valueType]?.let { return it }
        val ofType = dataTypes.filter { it.getValueType() == valueType }
        ofType.firstOrNull { it.isPreferred() }?.let { return it }
        ofType.firstOrNull()?.let { return it }
        if (valueType != ValueType.VARCHAR) return getDataType(ValueType.VARCHAR)
        return getType("varchar")
    }

    /** The type this kind uses for [valueType], or null when the file lists none of it. */
    @Synchronized
    fun findDataType(valueType: ValueType): DataType? =
        defaultFor[valueType] ?: dataTypes.filter { it.getValueType() == valueType }.let { list -> list.firstOrNull { it.isPreferred() } ?: list.firstOrNull() }

    /** The type of this kind that stands for [type] of another kind: the one of the same name, else the one for its value type. */
    fun getSimilarType(type: DataType): DataType = findType(type.getName()) ?: getDataType(type.getValueType())

    override fun toString(): String = "$id types (${dataTypes.size})"

    companion object {
        /** The bound types of each kind, by dbId; filled by [DbmsTypesLookup]. */
        @JvmField
        val cache: MutableMap<String, DbmsTypes> = ConcurrentHashMap()

        private fun key(name: String): String = name.trim().lowercase(Locale.ROOT)

        @JvmStatic
        fun forDbms(dbId: String): DbmsTypes = DbmsTypesLookup.getDbmsTypes(dbId)

        @JvmStatic
        fun get(dbId: String): DbmsTypes = forDbms(dbId)

        @JvmStatic
        fun of(dbId: String): DbmsTypes = forDbms(dbId)

        @JvmStatic
        fun fromId(dbId: String): DbmsTypes = forDbms(dbId)
    }
}
