// View accessors that Kotlin Android Extensions would generate for res/layout/select_checklist_fragment.xml.
package kotlinx.android.synthetic.main.select_checklist_fragment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

val Fragment.recyclerViewChecklists: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerViewChecklists)!!
val Fragment.textViewStoreName: TextView get() = view!!.findViewById<TextView>(R.id.textViewStoreName)!!
