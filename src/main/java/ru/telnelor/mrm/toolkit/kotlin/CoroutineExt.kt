package ru.telnelor.mrm.toolkit.kotlin

import kotlinx.coroutines.delay

/**
 * Повторение вызова функции с указанием количества попыток повторения и с указанием задержки между вызовами
 *
 * @param times - количество попыток повторений
 * @param maxDelay - задержка между вызовами
 * @param block - вызываемая функция
 *
 */
suspend fun <T> retry(times: Int = 2, maxDelay: Long = 1000L, block: suspend () -> T): T {
    // Makes times - 1 guarded attempts that ignore any Throwable. A value of 1 or less makes only
    // the final call.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Throwable) {
            // ignore
        }
        // Same fixed pause after every failed guarded attempt.
        delay(maxDelay)
    }
    return block() // last attempt
}
