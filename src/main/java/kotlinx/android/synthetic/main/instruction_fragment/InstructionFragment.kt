// View accessors that Kotlin Android Extensions would generate for res/layout/instruction_fragment.xml.
package kotlinx.android.synthetic.main.instruction_fragment

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.barteksc.pdfviewer.PDFView
import ru.telnelor.mrm.R

val Fragment.pdfView: PDFView get() = view!!.findViewById(R.id.pdfView)

val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
