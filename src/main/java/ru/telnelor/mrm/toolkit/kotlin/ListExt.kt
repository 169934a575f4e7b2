/*
 * Checks whether an index lies in 0..lastIndex; an empty list has none.
 */
package ru.telnelor.mrm.toolkit.kotlin

fun List<Any?>.hasIndex(index: Int): Boolean {
    return !isEmpty() && index >= 0 && index <= lastIndex
}

fun List<Any?>.hasNotIndex(index: Int): Boolean = !hasIndex(index)
