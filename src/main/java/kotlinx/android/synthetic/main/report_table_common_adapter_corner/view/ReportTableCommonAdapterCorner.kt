// View accessors that Kotlin Android Extensions would generate for res/layout/report_table_common_adapter_corner.xml.
package kotlinx.android.synthetic.main.report_table_common_adapter_corner.view

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import ru.telnelor.mrm.R

val View.textViewCorner: TextView get() = findViewById<TextView>(R.id.textViewCorner)!!
val View.imageButtonCornerMenu: ImageButton get() = findViewById<ImageButton>(R.id.imageButtonCornerMenu)!!
