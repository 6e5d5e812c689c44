package com.ralrofen.libs.utils.json

/** A field that JsonUtil neither writes nor reads. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsonIgnore
