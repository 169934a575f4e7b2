package ru.telnelor.mrm.toolkit.kotlin

// Returns the receiver itself; the argument is not used
fun <T> T.then(a: T): T = this
