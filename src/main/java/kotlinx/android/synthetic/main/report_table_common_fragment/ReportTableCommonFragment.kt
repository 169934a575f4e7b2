// View accessors that Kotlin Android Extensions would generate for res/layout/report_table_common_fragment.xml.
package kotlinx.android.synthetic.main.report_table_common_fragment

import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.evrencoskun.tableview.TableView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.telnelor.mrm.R

/**
 * Every accessor here runs findViewById on the fragment's view each time it is read. view!! throws
 * while the fragment has no view, and the trailing !! throws when this layout lacks the id.
 */
val Fragment.scrollViewLayoutHeader: ScrollView get() = view!!.findViewById<ScrollView>(R.id.scrollViewLayoutHeader)!!
val Fragment.textViewTitle: TextView get() = view!!.findViewById<TextView>(R.id.textViewTitle)!!
val Fragment.checkboxDropdown: AppCompatCheckBox get() = view!!.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!
val Fragment.flexBoxLayoutFilter: FlexboxLayout get() = view!!.findViewById<FlexboxLayout>(R.id.flexBoxLayoutFilter)!!
/**
 * The two date fields are looked up anew on every read. A method that touches one of them several
 * times saves repeated tree searches by holding it in a local.
 */
val Fragment.editTextStartDate: TextInputEditText get() = view!!.findViewById<TextInputEditText>(R.id.editTextStartDate)!!
val Fragment.editTextEndDate: TextInputEditText get() = view!!.findViewById<TextInputEditText>(R.id.editTextEndDate)!!
/**
 * The inspector, store, question type and question filters each come as a TextInputLayout paired
 * with its TextInputEditText. The hint, error and end icon belong to the layout, while the typed
 * text belongs to the edit text.
 */
val Fragment.textInputLayoutInspector: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.textInputLayoutInspector)!!
val Fragment.editTextInspector: TextInputEditText get() = view!!.findViewById<TextInputEditText>(R.id.editTextInspector)!!
val Fragment.textInputLayoutStore: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.textInputLayoutStore)!!
val Fragment.editTextStore: TextInputEditText get() = view!!.findViewById<TextInputEditText>(R.id.editTextStore)!!
val Fragment.textInputLayoutQuestionType: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.textInputLayoutQuestionType)!!
val Fragment.editTextQuestionType: TextInputEditText get() = view!!.findViewById<TextInputEditText>(R.id.editTextQuestionType)!!
val Fragment.textInputLayoutQuestion: TextInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.textInputLayoutQuestion)!!
val Fragment.editTextQuestion: TextInputEditText get() = view!!.findViewById<TextInputEditText>(R.id.editTextQuestion)!!
val Fragment.flexBoxLayoutFilterRating: FlexboxLayout get() = view!!.findViewById<FlexboxLayout>(R.id.flexBoxLayoutFilterRating)!!
val Fragment.buttonFilterOk: Button get() = view!!.findViewById<Button>(R.id.buttonFilterOk)!!
val Fragment.progressBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progressBar)!!
/**
 * switchFilterRating is the AppCompat SwitchCompat, not the platform Switch, so code that casts
 * this view must use SwitchCompat.
 */
val Fragment.switchFilterRating: SwitchCompat get() = view!!.findViewById<SwitchCompat>(R.id.switchFilterRating)!!
/**
 * The four rating ToggleButtons are independent views, because ToggleButton has no group behaviour
 * of its own. buttonAll has the same name and id as the accessor in
 * checklist_storelist_list_fragment, and the import decides which file's getter is used.
 */
val Fragment.buttonAll: ToggleButton get() = view!!.findViewById<ToggleButton>(R.id.buttonAll)!!
val Fragment.buttonBelowThree: ToggleButton get() = view!!.findViewById<ToggleButton>(R.id.buttonBelowThree)!!
val Fragment.buttonBetweenThreeAndFour: ToggleButton get() = view!!.findViewById<ToggleButton>(R.id.buttonBetweenThreeAndFour)!!
val Fragment.buttonGreaterFour: ToggleButton get() = view!!.findViewById<ToggleButton>(R.id.buttonGreaterFour)!!
val Fragment.tableViewReport: TableView get() = view!!.findViewById<TableView>(R.id.tableViewReport)!!
