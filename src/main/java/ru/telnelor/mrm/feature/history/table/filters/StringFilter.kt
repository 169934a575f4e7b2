/*
 * Holds the letters a text filter matches against, and reports the filter as enabled only while
 * they are non-null and contain a non-blank character.
 */
package ru.telnelor.mrm.feature.history.table.filters

abstract class StringFilter : FilterHandler {

    protected var filterLetters: StringBuilder? = null

    fun getFilterLettersString(): String? = filterLetters?.toString()

    fun setFilteredLetters(letters: StringBuilder) {
        // Stores the caller's builder itself, so later edits to that builder change the filter
        // without another call.
        this.filterLetters = letters
    }

    override val isEnabled: Boolean get() = !filterLetters.isNullOrBlank()
}
