package com.alravia.dbschema.diagram.model

import unnamed.UnitNames

/**
 * Common bound for database model objects
 */
interface TreeUnit{

     /**
      * Returns null on no match, unlike findByName, which also reports ambiguity.
      */
     fun getByName(name: String) : TreeUnit?

     fun findByName(s: String): NameMatch = UnitNames.findUnit(getChildren(), s)

    fun getName(): String

    fun isVirtual(): Boolean

    fun setVirtual(virtual: Boolean)

    fun ref(): String

    fun getParent(): TreeUnit?

    fun getChildren(): MutableList<TreeUnit?>

    fun getComment(): String?

    fun setComment(comment: String?)

    fun getCommentTags(): Map<String?, String?>

    /**
     * Sets one tag inside the comment tag map read back by getCommentTags.
     */
    fun setCommentTag(tag: String?, s1: String?)

    fun isMarkedForDeletion(): Boolean

    fun markForDeletion()

    fun getSymbolicName(): String

    fun getDisplayName(drawing: Drawing?): String

    /**
     * Timestamp of the last change; set through setMutatedAt, so it moves only when a caller
     * updates it.
     */
    fun getMutatedAt(): Long

    fun setMutatedAt(v: Long)
}
