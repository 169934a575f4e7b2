/*
 * Holds checkbox-style filter state as a map from string resource id to checked flag. It turns
 * that map into label/flag pairs for display and maps edited pairs back by label, so labels and
 * ids must stay one-to-one.
 */
package ru.telnelor.mrm.feature.history.table.filters

import android.content.Context

abstract class CheckBoxFilter : FilterHandler {
    /**
     * Keyed by string resource id, and true means rows in that category are kept.
     */
    abstract var filters: MutableMap<Int, Boolean>

    fun getChecked(context: Context): List<Pair<String, Boolean>> = filters.map { (id, flag) -> context.getString(id) to flag }

    /**
     * Rebuilds the reverse map on every call, and pairs whose label matches no known key are
     * skipped silently.
     */
    fun updateFilters(filtered: List<Pair<String, Boolean>>, context: Context) {
        val keys = getKeys(context)

        // toMap keeps only the last flag for a duplicated label.
        filtered.toMap().forEach { (s, flag) ->
            filters[keys[s] ?: return@forEach] = flag
        }
    }

    private fun getKeys(context: Context): Map<String, Int> = filters.map { (id, _) ->
        context.getString(id) to id
    }.toMap()

    // Enabled when at least one checkbox is unchecked
    override val isEnabled: Boolean
        get() = when {
            // An empty map counts as disabled, as does a map with every box checked, so the filter
            // counts only once something is excluded.
            filters.isEmpty() -> false
            filters.any { (_, flag) -> !flag } -> true
            else -> false
        }
}
