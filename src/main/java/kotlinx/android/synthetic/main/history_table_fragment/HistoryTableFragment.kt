// View accessors that Kotlin Android Extensions would generate for res/layout/history_table_fragment.xml.
package kotlinx.android.synthetic.main.history_table_fragment

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.evrencoskun.tableview.TableView
import ru.telnelor.mrm.R

val Fragment.tableViewHistory: TableView get() = view!!.findViewById<TableView>(R.id.tableViewHistory)!!
val Fragment.buttonCommandList: AppCompatButton get() = view!!.findViewById<AppCompatButton>(R.id.buttonCommandList)!!
