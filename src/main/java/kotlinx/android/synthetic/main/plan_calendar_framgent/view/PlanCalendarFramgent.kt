// View accessors that Kotlin Android Extensions would generate for res/layout/plan_calendar_framgent.xml.
package kotlinx.android.synthetic.main.plan_calendar_framgent.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.telnelor.mrm.R

/**
 * Unlike the Fragment accessors, these extend View and search only below the given view. They
 * therefore work on any inflated root, even before a fragment holds it. A missing id throws
 * through the !!.
 */
val View.recyclerViewCalendar: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerViewCalendar)!!
val View.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
val View.floatingActionButtonAddPlan: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.floatingActionButtonAddPlan)!!
