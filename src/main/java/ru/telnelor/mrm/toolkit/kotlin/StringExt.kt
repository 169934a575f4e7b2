/*
 * Converts any value to its string, using an empty string or the given default for null.
 */
package ru.telnelor.mrm.toolkit.kotlin

fun Any?.toStringOrEmpty(): String = this?.toString() ?: ""

infix fun Any?.toStringOrDefault(value: String): String {
    return this?.toString() ?: value
}
