/*
 * Declares the MVP contract for the instruction screen: the presenter drives a view that shows a
 * PDF file and a progress indicator. It gets that file from an interactor that suspends while
 * fetching the PDF into a cache directory.
 */
package ru.telnelor.mrm.feature.instruction

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.io.File
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface InstructionContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        /**
         * AddToEndSingle keeps only the latest call of this command in the replay queue, so a
         * re-attached view receives just the last PDF.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showPdf(pdf: File)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {

        /**
         * shouldDownload is passed through to the interactor, which decides how it affects
         * fetching the file into cacheDir.
         */
        suspend fun getPdf(cacheDir: File, shouldDownload: Boolean): File
    }

    abstract class Presenter(interactor: Interactor)
        : BasePresenter<View, Interactor>(interactor) {

        abstract fun onRefreshPdf()
    }
}
