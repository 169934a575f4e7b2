/*
 * Shows a dialog with a checkbox list in a RecyclerView, optionally filtered by a search field,
 * and reports every label with its flag to a listener when OK is pressed. getInstance packs
 * labels, position ids, flags and options into the fragment arguments, and onCreateDialog unpacks
 * them. createDialog passes them to DialogFragmentCheckSearchAdapter, along with the same flag
 * array the OK handler later reads. onDestroy writes that array back into the arguments, and
 * onAttach takes the listener from the parent fragment or else the host activity.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.appcompat.v7.coroutines.onQueryTextListener
import ru.telnelor.mrm.R

class DialogFragmentCheckSearch : DialogFragment() {

	companion object {

		const val TAG = "DIALOG_FRAGMENT_CHECK"

		private const val CHECK_BOXES_TAG = "check_boxes_tag"
		private const val CHECKED_TAG = "checked_tag"
		private const val TITLE = "title"
		private const val CHECK_ALL = "check_all"
		private const val CHECK_ALL_LABEL = "check_all_label"
		private const val SEARCH_ENABLE = "search_enable"
		private const val CHECK_ID_TAG = "check_id_tag"

		@JvmStatic
		fun getInstance(checkBox: List<Pair<String, Boolean>>,
					    title: String,
		                tag: String = TAG,
					    checkAll: Boolean = false,
		                labelCheckAll: String = "All",
		                search: Boolean = false): DialogFragmentCheckSearch {
			// No select-all entry is added to the arrays here; checkAll and its label only travel
			// on to the adapter. As a result, array positions map one-to-one to the caller's list.
			val fragment = DialogFragmentCheckSearch()
			val checkBoxes = Array(checkBox.size) { "" }
			val checkIds = IntArray(checkBox.size)
			val checkedBox = BooleanArray(checkBox.size)
			checkBox.forEachIndexed { index, pair ->
				checkBoxes[index] = pair.first
				// Ids are item positions, so every item has its own id even when labels repeat.
				checkIds[index] = index
				checkedBox[index] = pair.second
			}
			val arguments = Bundle()
			// The keys are written as literals, so they must stay equal to the ones read in
			// onCreateDialog and onDestroy.
			arguments.putStringArray("check_boxes_tag", checkBoxes)
			arguments.putIntArray("check_id_tag", checkIds)
			arguments.putBooleanArray("checked_tag", checkedBox)
			arguments.putString(TAG, tag)
			arguments.putString("title", title)
			arguments.putBoolean("check_all", checkAll)
			arguments.putString("check_all_label", labelCheckAll)
			arguments.putBoolean("search_enable", search)
			fragment.arguments = arguments
			return fragment
		}
	}

	interface SelectedCheckBoxesListener {
		fun checked(list: List<Pair<String, Boolean>>, tag: String)
	}

	private var listener: SelectedCheckBoxesListener? = null
	private var checked = booleanArrayOf()
	private var _tag: String = TAG

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The parent fragment is preferred over the activity; if neither implements the interface,
		// attaching fails with ClassCastException.
		listener = when {
			parentFragment is SelectedCheckBoxesListener -> parentFragment as SelectedCheckBoxesListener
			context is SelectedCheckBoxesListener -> context
			else -> throw ClassCastException("Host activity or fragment not implemented SelectedCheckBoxesListener, for dialog result")
		}
	}

	override fun onDetach() {
		listener = null
		super.onDetach()
	}

	override fun onDestroy() {
		// Keeps the current flag array in the arguments, so a recreated dialog starts from the
		// same ticks.
		arguments?.putBooleanArray("checked_tag", checked)
		super.onDestroy()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val args = arguments ?: throw Exception("Arguments not found")
		val title = args.getString("title")
		val boxes = args.getStringArray("check_boxes_tag")
		val checkIds = args.getIntArray("check_id_tag")
		// If an option key is missing, these reads fall back to false, which means no select-all
		// and no search field.
		val checkAll = args.getBoolean("check_all", false)
		val checkAllLabel = args.getString("check_all_label")
		val search = args.getBoolean("search_enable", false)
		checked = args.getBooleanArray("checked_tag")
		_tag = args.getString(TAG)
		return createDialog(title, boxes, checkIds, checked, checkAll, checkAllLabel, search)
	}

	private fun createDialog(
		title: String,
		boxes: Array<String>,
		boxesIds: IntArray,
		checked: BooleanArray,
		checkAll: Boolean,
		checkAllLabel: String,
		search: Boolean): Dialog {
		val ctx = context ?: throw Exception("context not found")

		// Inflated with a null parent because the AlertDialog attaches the view itself through
		// setView below.
		val dialogView = LayoutInflater.from(activity).inflate(R.layout.toolkit_dialogs_dialog_check_search, null)

		val adapter = DialogFragmentCheckSearchAdapter()

		dialogView.findViewById<RecyclerView>(R.id.recyclerViewList).apply {
			layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
			// The adapter is handed the same flag array object that the OK handler iterates, so
			// any writes the adapter makes to it are what gets reported.
			adapter.setData(
				boxes = boxes,
				boxesIds = boxesIds,
				checked = checked,
				checkAll = checkAll,
				checkAllLabel = checkAllLabel,
				search = search
			)
			this.adapter = adapter
		}

		// When search is disabled, the field is hidden rather than removed, and it gets a query
		// listener only when enabled.
		dialogView.findViewById<SearchView>(R.id.searchView).visibility = if (search) View.VISIBLE else View.GONE
		if (search){
			dialogView.findViewById<SearchView>(R.id.searchView).onQueryTextListener {
				// Each text change re-filters the adapter and jumps to the top, because the old
				// scroll position may lie beyond the shorter filtered list. Returning true marks
				// the change as handled.
				onQueryTextChange {
					adapter.filter.filter(it)
					dialogView.findViewById<RecyclerView>(R.id.recyclerViewList).scrollToPosition(0)
					true
				}
			}
		}

		val dialog = AlertDialog.Builder(ctx)
		with(dialog){
			setTitle(title)
			setView(dialogView)
			setPositiveButton(R.string.common_ok) { _, _ ->
				listener?.let { l ->
					val list = mutableListOf<Pair<String, Boolean>>()
					// Every position is reported, including rows hidden by the current filter,
					// using the unfiltered labels array.
					checked.forEachIndexed { index, b ->
						list.add(Pair(boxes[index], b))
					}
					l.checked(list, _tag)
				}
			}
			setNegativeButton(R.string.common_cancel) { _, _ -> }
		}
		return dialog.create()
	}
}
