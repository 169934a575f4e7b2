package ru.telnelor.mrm.toolkit.android.bundle

import android.os.Bundle

/** Negative version of [Bundle.containsKey]. */
fun Bundle.notContainsKey(key: String): Boolean = !containsKey(key)
