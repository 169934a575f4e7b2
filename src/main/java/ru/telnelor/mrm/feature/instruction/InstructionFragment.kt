/*
 * Hosts the instruction PDF screen: pulling to refresh asks the presenter to reload the document,
 * and the presenter answers through showProgress and showPdf. The presenter comes from Koin with
 * the context's cache directory as its parameter. Moxy creates it and assigns it to the presenter
 * field through InstructionFragmentPresentersBinder.
 */
package ru.telnelor.mrm.feature.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.instruction_fragment.*
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class InstructionFragment : BaseFragment(), InstructionContract.View {

    companion object {
        const val TAG = "InstructionFragment"

        @JvmStatic
        fun newInstance() = InstructionFragment()
    }

    @InjectPresenter
    lateinit var presenter: InstructionContract.Presenter

    @ProvidePresenter
    fun providePresenter(): InstructionContract.Presenter {
        // Throws when the fragment is not attached, because the cache directory is needed to build
        // the presenter.
        val localContext = context ?: throw IllegalStateException("Couldn't init context")
        return get { parametersOf(localContext.cacheDir) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? =
        inflater.inflate(R.layout.instruction_fragment, container, false)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Called from onViewCreated because the synthetic view references resolve only after the
     * layout has been inflated.
     */
    private fun initViews() {
        supportActionBar?.title = getString(R.string.instruction_fragment_title)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefreshPdf()
        }
    }

    override fun showPdf(pdf: File) {
        // Each call loads the given file anew into the PDF view.
        pdfView.fromFile(pdf).load()
    }

    override fun showProgress(value: Boolean) {
        swipeRefreshLayout.isRefreshing = value
    }
}
