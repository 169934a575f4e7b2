package ru.telnelor.mrm.toolkit.android.error

/**
 * Парсеры различных типов ошибок.
 * Позволяет превратить ошибку в обрабатываемый тип.
 */
interface ErrorParser {
    /**
     * Получает описание ошибки для отображения пользователю.
     */
    fun getError(throwable: Throwable): String

    /**
     * Получает заголовок ошибки для отображения пользователю.
     */
    fun getErrorTitle(throwable: Throwable): String
}
