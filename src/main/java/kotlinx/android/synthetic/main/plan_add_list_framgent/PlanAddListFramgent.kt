// View accessors that Kotlin Android Extensions would generate for res/layout/plan_add_list_framgent.xml.
package kotlinx.android.synthetic.main.plan_add_list_framgent

import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

/**
 * view!! needs a created fragment view, and the trailing !! needs the id to be present. This
 * recyclerViewStores and the one in checklist_storelist_list_fragment both resolve
 * R.id.recyclerViewStores, and the import decides which getter is called.
 */
val Fragment.recyclerViewStores: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerViewStores)!!
val Fragment.buttonConfirmPlan: Button get() = view!!.findViewById<Button>(R.id.buttonConfirmPlan)!!
val Fragment.progressViewPlanList: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progressViewPlanList)!!
