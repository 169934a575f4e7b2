/*
 * Binds one checklist row with a name, a switch and an arrow icon. A switch tap adds or removes
 * the checklist id in a selection set shared with the adapter, enables or disables the row and
 * shows or hides the arrow. Turning a switch off also reports the checklist through onDelete, and
 * a row tap passes the bound checklist to onClick.
 */
package ru.telnelor.mrm.feature.notification.checklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification

internal class ChecklistViewHolder(
        onClick: (ChecklistWithNotification) -> Unit,
        onDelete: (ChecklistWithNotification) -> Unit,
        val selectedChecklists: MutableSet<Long>,
        val view: View)
    : RecyclerView.ViewHolder(view) {
    private val clickListener = View.OnClickListener {
            // The checklist is read from the view tag set in bind, so one listener serves whatever
            // item the holder currently shows.
            onClick(it.tag as ChecklistWithNotification)
        }
    /**
     * Keeps the state computed by the last bind; the switch listener reads the switch itself
     * instead of this field.
     */
    private var isChecked = false
    private val switchClickListener = View.OnClickListener { switch ->
            if (switch is SwitchCompat) {
                val checklist = switch.tag as ChecklistWithNotification
                with(selectedChecklists) {
                    // SwitchCompat toggles before the click listener fires, so this is already the
                    // new state after the tap.
                    if (switch.isChecked) {
                        add(checklist.id)
                        view.isEnabled = true
                        view.findViewById<ImageView>(R.id.imageViewArrowRight).visibility = View.VISIBLE
                    } else {
                        remove(checklist.id)
                        view.isEnabled = false
                        view.findViewById<ImageView>(R.id.imageViewArrowRight).visibility = View.INVISIBLE
                        // Runs only when switching off, after the id has left the set.
                        onDelete(checklist)
                    }
                }
            }
        }

    fun bind(checklist: ChecklistWithNotification) {
        // For example, a checklist with 0 notifications still shows as on if its id was selected
        // earlier, and one with 2 notifications shows as on even if its id is not in the set.
        isChecked = checklist.notificationCount > 0 || checklist.id in selectedChecklists
        view.run {
            tag = checklist
            isEnabled = isChecked
            setOnClickListener(clickListener)
            findViewById<TextView>(R.id.textViewChecklistName).text = checklist.name
            findViewById<SwitchCompat>(R.id.switchChecklist).run {
                tag = checklist
                setOnClickListener(switchClickListener)
                // Qualified because inside run a bare isChecked would refer to the switch's own
                // property.
                this.isChecked = this@ChecklistViewHolder.isChecked
            }
            findViewById<ImageView>(R.id.imageViewArrowRight).visibility =
                    if (isChecked) View.VISIBLE else View.INVISIBLE
        }
    }
}
