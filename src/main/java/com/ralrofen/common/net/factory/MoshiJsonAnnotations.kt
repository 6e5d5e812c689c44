package com.ralrofen.common.net.factory

import com.squareup.moshi.JsonQualifier

object MoshiJsonAnnotations {
    /** The annotations that are Moshi qualifiers (annotated with @JsonQualifier). */
    @JvmStatic
    fun get(annotations: Array<out Annotation>): Set<Annotation> =
        annotations.filter { it.annotationClass.java.isAnnotationPresent(JsonQualifier::class.java) }.toSet()
}
