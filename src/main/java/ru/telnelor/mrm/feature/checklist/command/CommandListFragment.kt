/*
 * Shows a list of checklist commands for one store and checklist in a RecyclerView, acting as the
 * view half of a Moxy MVP pair. newInstance packs the start time, store id and checklist id into
 * the fragment arguments, and providePresenter reads them back to build the presenter through
 * Koin. The presenter then pushes the store, the checklist and the command list through the three
 * view methods. Each of those methods only hands its data to the single CommandListAdapter created
 * in initRecyclerView.
 */
package ru.telnelor.mrm.feature.checklist.command

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.command.model.ChecklistCommandItem
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

/**
 * Bundle keys shared by newInstance, which writes them, and providePresenter, which reads them
 * back.
 */
private const val ARG_START_TIME = "ARG_START_TIME"
private const val ARG_STORE_ID = "ARG_STORE_ID"
private const val ARG_CHECKLIST_ID = "ARG_CHECKLIST_ID"

class CommandListFragment : BaseFragment(), CommandListContract.View {

    @InjectPresenter
    lateinit var presenter: CommandListContract.Presenter

    @ProvidePresenter
    fun providePresenter(): CommandListContract.Presenter {
        // Reads the three values in the same order newInstance stores them. getLong gives 0 for a
        // missing key, so the elvis branch is reached only when arguments itself is null.
        return get { parametersOf(
          arguments?.getLong(ARG_START_TIME) ?: IllegalArgumentException("QuestionFragment must have startTime"),
          arguments?.getLong(ARG_STORE_ID) ?: IllegalArgumentException("QuestionFragment must have storeId"),
          arguments?.getLong(ARG_CHECKLIST_ID) ?: IllegalArgumentException("QuestionFragment must have checklistId"),
      ) }
    }

    /**
     * Set in initRecyclerView and read by all three view methods below; as a lateinit it throws if
     * any of them runs before the view has been created.
     */
    private lateinit var adapter: CommandListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.checklist_command_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        supportActionBar?.title = getString(R.string.checklist_command_fragment_title)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = CommandListAdapter()
        // view is not null here because this runs from onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewCommands)!!.adapter = adapter
    }

    override fun setStoreTitle(store: Store) {
        adapter.setStore(store)
    }

    override fun setChecklistTitle(checklist: Checklist) {
        adapter.setChecklist(checklist)
    }

    override fun showCommands(list: List<ChecklistCommandItem>) {
        adapter.setCommands(list)
    }

    companion object {
        const val TAG = "CommandListFragment"

        fun newInstance(startTime: Long, storeId: Long, checklistId: Long): CommandListFragment {
            return CommandListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_START_TIME, startTime)
                    putLong(ARG_STORE_ID, storeId)
                    putLong(ARG_CHECKLIST_ID, checklistId)
                }
            }
        }
    }
}
