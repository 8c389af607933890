/*
 * Maps three table inheritance strategies to TableInheritance values, readable through
 * getInheritanceType. It publishes the constant list and a lazily built kotlinx.serialization
 * serializer. The serializer's Lazy is made in the static block after entries, and its builder
 * only runs on first access.
 */
package com.alravia.dbschema.ai.domain.tool.project.conversion;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import unnamed.InheritanceSerializerHolder;
import unnamed.InheritanceAnnotationImpl;
import unnamed.Serializable2;
import unnamed.TableInheritance;

@Serializable2
public enum  Inheritance {
    SINGLE_TABLE(TableInheritance.SingleTable),
    CLASS_TABLE(TableInheritance.ClassTable),
    CONCRETE_TABLE(TableInheritance.ConcreteTable);

    public static final InheritanceSerializerHolder Companion;

    /**
     * Set once per constant: SINGLE_TABLE carries TableInheritance.SingleTable, CLASS_TABLE
     * carries ClassTable, and CONCRETE_TABLE carries ConcreteTable.
     */
    private final TableInheritance inheritanceType;
    private static final Lazy cachedSerializer;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    static {
        Companion = new InheritanceSerializerHolder(null);
        // Serializer is built once, on first use
        cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            Enum[] es = (Enum[]) values();
            // There are three slots, one per constant. Null names keep the constant names, such as
            // CONCRETE_TABLE, in serialized form, and null annotation rows mean no per-constant
            // annotations.
            String[] ss = new String[3];
            ss[0] = null;
            ss[1] = null;
            ss[2] = null;
            Annotation[][] annotations = new Annotation[3][];
            annotations[0] = null;
            annotations[1] = null;
            annotations[2] = null;
            Annotation[] annotations1 = new Annotation[1];
            annotations1[0] = new InheritanceAnnotationImpl();
            return EnumsKt.createAnnotatedEnumSerializer("com.alravia.dbschema.ai.domain.tool.project.conversion.Inheritance",
                    es, ss, annotations, annotations1);
        });
    }

    Inheritance(TableInheritance inheritanceType){
        this.inheritanceType = inheritanceType;
    }

    public final TableInheritance getInheritanceType(){
        return inheritanceType;
    }

    /**
     * Returns the list built once from values(), in declaration order.
     */
    public static EnumEntries getEntries() {
        return entries;
    }

    public static final Lazy cachedSerializerDelegate() {
        return cachedSerializer;
    }

}
