/*
 * Shows a dialog with a search box above a list of strings. Typing narrows the list through the
 * adapter's Filter, and tapping a row copies its text into the box. Pressing OK sends the current
 * query text and the caller's tag to the host. newInstance packs the initial letters, the list and
 * the tag into the arguments. onAttach finds the host, checking the parent fragment before the
 * activity, and onDetach clears it again.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.appcompat.v7.coroutines.onQueryTextListener
import ru.telnelor.mrm.R

class DialogFragmentSearch : DialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach, so the OK handler's null check skips delivery once
     * the dialog is detached.
     */
    private var listener: SelectedFilterLetters? = null

    /**
     * Receives the search text as it is when OK is pressed, plus the tag given to newInstance, so
     * one host can tell several of these dialogs apart.
     */
    fun interface SelectedFilterLetters {
        fun selectedLetters(letters: StringBuilder, tag: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment wins over the activity; if neither implements the interface, attaching
        // fails with ClassCastException.
        listener = if (parentFragment is SelectedFilterLetters)
            parentFragment as SelectedFilterLetters
        else
            context as? SelectedFilterLetters ?: throw ClassCastException("Host activity or fragment not implemented SelectedFilterLetters, for dialog result")
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        val arguments = arguments
        // Arguments carry the list, the initial letters and the tag that newInstance writes.
        if (context == null || arguments == null) {
            throw Exception("context not found")
        }

        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(activity).inflate(R.layout.toolkit_dialogs_dialog_search, null)
        // Tapping a row puts its text into the box without submitting it; the text-change listener
        // installed below then re-filters the list to that item's matches.
        val adapter = DialogFragmentSearchAdapter { view.findViewById<SearchView>(R.id.searchView).setQuery(it, false) }
        view.findViewById<RecyclerView>(R.id.recyclerViewList).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A missing list key leaves the dialog with an empty list.
        adapter.resetData(arguments.getStringArrayList(FILTERED_LIST) ?: ArrayList())

        //заранее введенные в фильтр буквы, храняться в аргументаx
        arguments.getString(FILTERED_LETTERS, "").let { filteredLetters ->
            //если были буквы в фильтре то установим их в SearchView
            if (filteredLetters.isNotEmpty()) {
                view.findViewById<SearchView>(R.id.searchView).setQuery(filteredLetters, false)
                // The text listener is not attached yet, so this explicit call is what narrows the
                // list when the dialog opens with earlier letters.
                adapter.filter.filter(filteredLetters)
            }
        }

        view.findViewById<RecyclerView>(R.id.recyclerViewList).adapter = adapter
        view.findViewById<SearchView>(R.id.searchView)
            .onQueryTextListener {
                //при каждом изменении введеных букв фильтруем и устанавливам обожранному списку текущий фильтр фразы
                onQueryTextChange {
                    adapter.filter.filter(it)
                    // Jumps to the top so the first match stays visible after the list shrinks.
                    view.findViewById<RecyclerView>(R.id.recyclerViewList).scrollToPosition(0)
                    true
                }
            }
        return androidx.appcompat.app.AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(R.string.common_ok) { di, i ->
                listener?.also {
                    // Takes the query as it stands, which may be free text typed by the user
                    // rather than any row's value.
                    val filtered = StringBuilder(view.findViewById<SearchView>(R.id.searchView).query)
                    // newInstance always writes this key, with the default constant when no tag is
                    // given.
                    it.selectedLetters(filtered, arguments.getString(TAG)!!)
                }
            }
            .setNegativeButton(R.string.common_cancel) { _, _ -> }
            .create()
    }

    companion object {
        /**
         * Serves both as the bundle key for the tag and as the default tag value.
         */
        private const val TAG = "dialog_fragment_search_tag"
        private const val FILTERED_LIST = "FILTERED_LIST"
        private const val FILTERED_LETTERS = "FILTERED_LETTERS"

        @JvmStatic
        fun newInstance(filteredLetters: String?,
                        list: List<String>,
                        tag: String = TAG,
        ): DialogFragment {
            val fragment = DialogFragmentSearch()
            val args = Bundle()
            // With null letters the key is absent, so onCreateDialog reads "" and skips
            // prefilling.
            filteredLetters?.let { args.putString(FILTERED_LETTERS, it) }
            // Copied into an ArrayList because Bundle stores string lists only in that type.
            args.putStringArrayList(FILTERED_LIST, ArrayList(list))
            args.putString(TAG, tag)
            fragment.arguments = args
            return fragment
        }
    }
}
