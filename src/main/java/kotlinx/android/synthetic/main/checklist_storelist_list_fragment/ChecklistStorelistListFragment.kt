// View accessors that Kotlin Android Extensions would generate for res/layout/checklist_storelist_list_fragment.xml.
package kotlinx.android.synthetic.main.checklist_storelist_list_fragment

import android.widget.ProgressBar
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

/**
 * Each read walks the fragment's view tree again. view!! fails while the fragment has no view, and
 * the trailing !! fails when the layout lacks the id.
 */
val Fragment.recyclerViewStores: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerViewStores)!!
val Fragment.storeListProgressBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.storeListProgressBar)!!
/**
 * buttonToday and buttonAll are separate ToggleButtons with no grouping, and nothing here keeps
 * only one of them checked.
 */
val Fragment.buttonToday: ToggleButton get() = view!!.findViewById<ToggleButton>(R.id.buttonToday)!!
val Fragment.buttonAll: ToggleButton get() = view!!.findViewById<ToggleButton>(R.id.buttonAll)!!
