// View accessors that Kotlin Android Extensions would generate for res/layout/report_table_common_adapter_row.xml.
package kotlinx.android.synthetic.main.report_table_common_adapter_row.view

import android.view.View
import android.widget.TextView
import ru.telnelor.mrm.R

val View.textViewRow: TextView get() = findViewById<TextView>(R.id.textViewRow)!!
