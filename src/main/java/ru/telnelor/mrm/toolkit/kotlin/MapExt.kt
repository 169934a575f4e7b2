/*
 * Puts only absent keys, so an existing mapping stays, even one to null.
 */
package ru.telnelor.mrm.toolkit.kotlin

fun <K, V> MutableMap<K, V>.putIfNotHave(key: K, value: V) {
    if (!containsKey(key)) put(key, value)
}
