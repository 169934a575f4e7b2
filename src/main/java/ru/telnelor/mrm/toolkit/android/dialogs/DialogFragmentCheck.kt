/*
 * Shows a multi-choice alert dialog built from label/flag pairs and passes the final selection to
 * a listener when OK is pressed. getInstance flattens the pairs into parallel label and flag
 * arrays inside the fragment arguments, and onCreateDialog reads them back. The click handler then
 * edits the flag array in place. onDestroy writes that array back into the arguments, so a
 * recreated dialog restores the ticks. onAttach takes the listener from the parent fragment or,
 * failing that, the host activity.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.telnelor.mrm.R

class DialogFragmentCheck : DialogFragment() {

	companion object {

		const val TAG = "DIALOG_FRAGMENT_CHECK"
		
		private const val CHECK_BOXES_TAG = "check_boxes_tag"
		private const val CHECKED_TAG = "checked_tag"
		private const val TITLE = "title"
		private const val CHECK_ALL = "check_all"
		private const val CHECK_ALL_LABEL = "check_all_label"

		@JvmStatic
		fun getInstance(checkBox: List<Pair<String, Boolean>>,
		                title: String, tag: String = TAG, checkAll: Boolean = false, labelCheckAll: String = "All"): DialogFragmentCheck {
			val fragment = DialogFragmentCheck()
			val checkBoxes = mutableListOf<String>()
			val checkedBox = mutableListOf<Boolean>()
			// With checkAll, an extra row is added at index 0 and starts ticked only if every item
			// is ticked. For example, [("A",true),("B",false)] gives labels [All, A, B] and flags
			// [false, true, false]. An empty list gives a ticked row, because all() is true on
			// empty input.
			if (checkAll) {
				checkBoxes.add(labelCheckAll)
				checkedBox.add(checkBox.all { it.second })
			}
			checkBox.forEach {
				checkBoxes.add(it.first)
				checkedBox.add(it.second)
			}
			val arguments = Bundle()
			arguments.putStringArray(CHECK_BOXES_TAG, checkBoxes.toTypedArray())
			arguments.putBooleanArray(CHECKED_TAG, checkedBox.toBooleanArray())
			// The TAG constant also serves as the bundle key for the result tag, and show() reads
			// the same key to use as the fragment tag.
			arguments.putString(DialogFragmentCheck.TAG, tag)
			arguments.putString(TITLE, title)
			arguments.putBoolean(CHECK_ALL, checkAll)
			arguments.putString(CHECK_ALL_LABEL, labelCheckAll)
			fragment.arguments = arguments
			return fragment
		}
	}

	interface SelectedCheckBoxesListener {
		fun checked(list: List<Pair<String, Boolean>>, tag: String)
	}

	private var listener: SelectedCheckBoxesListener? = null
	
	private var boxes: Array<String> = arrayOf("")
	private var checked: BooleanArray = booleanArrayOf(false)
	private var checkAll: Boolean = false
	private var _tag: String = TAG

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The parent fragment wins over the activity; if neither implements the interface,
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
		// This is the same array the dialog mutates, so storing it here carries the user's ticks
		// into the next onCreateDialog.
		arguments?.putBooleanArray(CHECKED_TAG, checked)
		super.onDestroy()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val ctx = context ?: throw Exception("Context not found")
		val args = arguments ?: throw Exception("Arguments not found")
		checkAll = args.getBoolean(CHECK_ALL)
		boxes = args.getStringArray(CHECK_BOXES_TAG)
		checked = args.getBooleanArray(CHECKED_TAG)
		_tag = args.getString(TAG)
		val title = args.getString(TITLE)
		return createDialog(ctx, title, boxes, checked)
	}

	private fun createDialog(ctx: Context, title: String, boxes: Array<String>, checked: BooleanArray): Dialog {
		return AlertDialog.Builder(ctx).setTitle(title)
			.setMultiChoiceItems(boxes, checked) { di, i, toggled ->
				if (checkAll && i == 0) {
					if (di as? AlertDialog == null) return@setMultiChoiceItems
					(1 until checked.size).forEach {
						checked[it] = toggled
						di.listView.setItemChecked(it, toggled)
					}
				} else {
					checked[i] = toggled
				}
			}
			.setPositiveButton(R.string.common_ok) { _, _ ->
				listener?.let { l ->
					val list = mutableListOf<Pair<String, Boolean>>()
					checked.forEachIndexed { index, b ->
						if (!checkAll || index != 0) list.add(Pair(boxes[index], b))
					}
					l.checked(list, _tag)
				}
			}
			.setNegativeButton(R.string.common_cancel) { _, _ -> }
			.create()
	}
	
	fun show(manager: FragmentManager) {
		val tag = arguments?.getString(TAG) ?: TAG
		show(manager, tag)
	}
}
