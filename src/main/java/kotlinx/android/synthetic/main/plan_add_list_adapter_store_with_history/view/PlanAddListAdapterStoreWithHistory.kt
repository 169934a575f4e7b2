// View accessors that Kotlin Android Extensions would generate for res/layout/plan_add_list_adapter_store_with_history.xml.
package kotlinx.android.synthetic.main.plan_add_list_adapter_store_with_history.view

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import ru.telnelor.mrm.R

/**
 * These extensions search the views below the receiver, so when called on an adapter item view
 * they find that item's own widgets. Each read walks the item's tree again, and the !! throws if
 * the id is missing.
 */
val View.checkboxStore: CheckBox get() = findViewById<CheckBox>(R.id.checkboxStore)!!
val View.textViewStoreName: TextView get() = findViewById<TextView>(R.id.textViewStoreName)!!
val View.textViewStoreInfo: TextView get() = findViewById<TextView>(R.id.textViewStoreInfo)!!
val View.textViewChecklistInfo: TextView get() = findViewById<TextView>(R.id.textViewChecklistInfo)!!
val View.textViewChecklistStatistic: TextView get() = findViewById<TextView>(R.id.textViewChecklistStatistic)!!
val View.imageViewFillingIndicator: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.imageViewFillingIndicator)!!
/**
 * problemIndicator is typed as a plain View, so only View members are reachable through it.
 */
val View.problemIndicator: View get() = findViewById<View>(R.id.problemIndicator)!!
val View.linearLayoutVisitors: LinearLayout get() = findViewById<LinearLayout>(R.id.linearLayoutVisitors)!!
