// View accessors that Kotlin Android Extensions would generate for res/layout/checklist_questions_fragment.xml.
package kotlinx.android.synthetic.main.checklist_questions_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.customviews.CustomExtendedFab

/**
 * Both getters read the fragment's view again on each call. view!! throws a NullPointerException
 * before onCreateView has produced a view and after that view is destroyed.
 */
val Fragment.recyclerViewQuestionsAndAnswers: RecyclerView get() = view!!.findViewById(R.id.recyclerViewQuestionsAndAnswers)
val Fragment.buttonChecklistComplete: CustomExtendedFab get() = view!!.findViewById(R.id.buttonChecklistComplete)
