/*
 * Builds comparison text from two attribute lists and checks two lists for equal string forms by
 * position, ignoring case. joinAttributes walks both lists in step, and valuesMatch compares by
 * index. Neither keeps state between calls.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import kotlin.jvm.JvmStatic

private class AttributeComparator {
    companion object {
        @JvmStatic
        fun joinAttributes(firstAttrs: List<Attribute?>, separator: String, secondAttrs: List<Attribute?>): String {
            val sb = StringBuilder()

            val firstIter: Iterator<Attribute?> = firstAttrs.iterator()
            val secondIter: Iterator<Attribute?> = secondAttrs.iterator()

            // Pairing stops at the shorter list, so extra attributes in the longer list never
            // appear in the result.
            while (firstIter.hasNext() && secondIter.hasNext())
            {
                if (sb.isNotEmpty())
                {
                    sb.append(", ")
                }

                val firstAttr = firstIter.next()
                val secondAttr = secondIter.next()

                if ((firstAttr != null) && (secondAttr != null)
                    && (firstAttr.name == secondAttr.name)) {
                    sb.append(firstAttr)
                } else {
                    // A pair that differs or holds a null is written as first, separator, second.
                    // A null first becomes "-", and a null second is appended as "null".
                    sb.append(firstAttr?: "-")
                        .append(separator)
                        .append(secondAttr)
                }
            }

            return sb.toString()
        }

        fun valuesMatch(firstList: List<*>, secondList: List<*>): Boolean {

            if (secondList.size != firstList.size) {
                return false
            }

            for (index in firstList.indices)
            {
                val firstElement = firstList[index]
                val secondElement = secondList[index]
                // A null second element matches anything, while a null first element is compared
                // as the text "null".
                if (secondElement != null  && !firstElement.toString().equals(secondElement.toString(), ignoreCase = true)) return false
            }

            return true
        }
    }
}
