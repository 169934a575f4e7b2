// View accessors that Kotlin Android Extensions would generate for res/layout/report_chart_fragment.xml.
package kotlinx.android.synthetic.main.report_chart_fragment.view

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.RadarChart
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.telnelor.mrm.R

/**
 * Each getter has no backing field, so every read runs findViewById again over the receiver and
 * its descendants. Callers that touch a view often may want to hold it in a local. The !! turns a
 * missing id into a NullPointerException at the access site, so the receiver must be an inflated
 * view that contains the target.
 */
val View.scrollViewLayoutHeader: ScrollView get() = findViewById<ScrollView>(R.id.scrollViewLayoutHeader)!!
val View.textViewTitle: TextView get() = findViewById<TextView>(R.id.textViewTitle)!!
/**
 * findViewById casts to the requested type without checking it, so if the layout declares a
 * different class a ClassCastException surfaces where the value is used.
 */
val View.checkboxDropdown: AppCompatCheckBox get() = findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!
val View.flexBoxLayoutFilter: FlexboxLayout get() = findViewById<FlexboxLayout>(R.id.flexBoxLayoutFilter)!!
val View.editTextStartDate: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextStartDate)!!
val View.editTextEndDate: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextEndDate)!!
/**
 * The TextInputLayout and the TextInputEditText it wraps are separate views with separate ids.
 * Typed text is read through the edit-text accessor, and the layout accessor reaches only the
 * wrapper.
 */
val View.textInputLayoutInspector: TextInputLayout get() = findViewById<TextInputLayout>(R.id.textInputLayoutInspector)!!
val View.editTextInspector: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextInspector)!!
val View.textInputLayoutStore: TextInputLayout get() = findViewById<TextInputLayout>(R.id.textInputLayoutStore)!!
val View.editTextStore: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextStore)!!
val View.textInputLayoutQuestionType: TextInputLayout get() = findViewById<TextInputLayout>(R.id.textInputLayoutQuestionType)!!
val View.editTextQuestionType: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextQuestionType)!!
val View.textInputLayoutQuestion: TextInputLayout get() = findViewById<TextInputLayout>(R.id.textInputLayoutQuestion)!!
val View.editTextQuestion: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextQuestion)!!
val View.flexBoxLayoutFilterRating: FlexboxLayout get() = findViewById<FlexboxLayout>(R.id.flexBoxLayoutFilterRating)!!
val View.buttonFilterOk: Button get() = findViewById<Button>(R.id.buttonFilterOk)!!
/**
 * With a generic id like this, the search returns the first matching descendant it finds if nested
 * layouts reuse the id.
 */
val View.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val View.buttonBarChart: ToggleButton get() = findViewById<ToggleButton>(R.id.buttonBarChart)!!
val View.buttonRadarChart: ToggleButton get() = findViewById<ToggleButton>(R.id.buttonRadarChart)!!
val View.textViewLabelIndicatorType: TextView get() = findViewById<TextView>(R.id.textViewLabelIndicatorType)!!
val View.buttonTypeBlock: ToggleButton get() = findViewById<ToggleButton>(R.id.buttonTypeBlock)!!
val View.buttonTypeQuestion: ToggleButton get() = findViewById<ToggleButton>(R.id.buttonTypeQuestion)!!
/**
 * The chart classes are View subclasses, so they are looked up the same way and carry the same
 * non-null and type-match requirements.
 */
val View.barChart: BarChart get() = findViewById<BarChart>(R.id.barChart)!!
val View.radarChart: RadarChart get() = findViewById<RadarChart>(R.id.radarChart)!!
/**
 * This accessor follows the same rules as the chart views above it.
 */
val View.textViewRadarLegend: TextView get() = findViewById<TextView>(R.id.textViewRadarLegend)!!
