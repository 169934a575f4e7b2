// View accessors that Kotlin Android Extensions would generate for res/layout/report_table_common_adapter_cell.xml.
package kotlinx.android.synthetic.main.report_table_common_adapter_cell.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.telnelor.mrm.R

val View.textViewCell: TextView get() = findViewById<TextView>(R.id.textViewCell)!!
val View.imageViewRatingColor: ImageView get() = findViewById<ImageView>(R.id.imageViewRatingColor)!!
