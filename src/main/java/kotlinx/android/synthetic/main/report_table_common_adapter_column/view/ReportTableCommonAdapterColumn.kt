// View accessors that Kotlin Android Extensions would generate for res/layout/report_table_common_adapter_column.xml.
package kotlinx.android.synthetic.main.report_table_common_adapter_column.view

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import ru.telnelor.mrm.R

val View.textViewColumnName: TextView get() = findViewById<TextView>(R.id.textViewColumnName)!!
val View.imageButtonMenu: ImageButton get() = findViewById<ImageButton>(R.id.imageButtonMenu)!!
