/*
 * Drives a report chart screen: it shows the chart labels and values passed in, then keeps an
 * editable copy of the report filter and the chart toggle flags. Each filter picker loads its full
 * list from the interactor and shows it as name/checked pairs. The names the user checks are
 * mapped back to ids and stored in the filtering fields. Those edits only take effect when
 * onFilterData builds a ReportFilter from the fields, may swap between employee and store reports,
 * and asks the interactor for new chart data. All view updates go through Moxy's viewState.
 */
package ru.telnelor.mrm.feature.report.chart

import com.arellomobile.mvp.InjectViewState
import java.util.Date
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportFilterFormatter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

/**
 * The labels and values are shown once on first attach; later data comes only from requestReport
 * results. The entity, filter and select arguments seed the mutable state below.
 */
@InjectViewState
class ReportChartPresenter(
    entity: ReportEntity,
    filter: ReportFilter,
    select: ReportSelect,
    private val labels: List<String>,
    private val values: List<Double>,
    interactor: ReportChartContract.Interactor
) : ReportChartContract.Presenter(interactor),
    ReportChartContract {

    /**
     * These change only in onFilterData, when the report switches between EMPLOYEE and STORE.
     */
    private var currentEntity: ReportEntity = entity
    private var currentSelect: ReportSelect = select

    /**
     * Working copies of the filter; the setters below change them without reloading anything.
     */
    private var filteringStartDate: Date = filter.startDate
    private var filteringEndDate: Date = filter.endDate

    private var filteringEmployees: List<Long> = filter.employees
    private var filteringStores: List<Long> = filter.stores
    private var filteringQuestionTypes: List<Int> = filter.questionTypes
    private var filteringQuestions: List<Int> = filter.questions
    /**
     * These default to true and are replayed by initChartButtons; isIndicatorBlock is also sent
     * with every report request.
     */
    private var isBarChartVisible :Boolean = true
    private var isRadarChartVisible :Boolean = true
    private var isIndicatorBlock :Boolean = true

    /**
     * Rejects a select that lacks the ids an entity needs. QUESTION_TYPE needs storeId. QUESTION
     * needs storeId, blockId and questionTypeId. If one is missing, construction throws
     * IllegalStateException.
     */
    init {
        when (entity) {
            ReportEntity.QUESTION_TYPE -> {
                if (currentSelect.storeId == null) {
                    throw IllegalStateException("Store id couldn't be null")
                }
            }
            ReportEntity.QUESTION -> {
                if (currentSelect.storeId == null) {
                    throw IllegalStateException("Store id couldn't be null")
                }
                if (currentSelect.blockId == null) {
                    throw IllegalStateException("Block id couldn't be null")
                }
                if (currentSelect.questionTypeId == null) {
                    throw IllegalStateException("Question type id couldn't be null")
                }
            }
            else -> {
                Logger.d("MVPBasePresenter", "Properties is correct in MVPBasePresenter")
            }
        }
    }

    /**
     * Shows the initial chart first, then the collapsed filter panel, then the chart toggle
     * states.
     */
    override fun onFirstViewAttach() {
        viewState.showData(labels, values)
        initFilter()
        initChartButtons()
    }

    private fun initFilter() {
        viewState.showFilter(false)
        viewState.setFilterDates(filteringStartDate, filteringEndDate)
        setFilterTitle()

        // Only these entities get extra filter captions; any other entity keeps just the dates and
        // the title.
        when (currentEntity) {
            ReportEntity.QUESTION_TYPE -> initFilterForQuestionType()
            ReportEntity.QUESTION -> initFilterForQuestion()
            ReportEntity.EMPLOYEE, ReportEntity.STORE -> initFilterForEmployeeAndStore()
            else -> {
            }
        }
    }

    /**
     * Builds the title from currentSelect names and the working dates. It is called again after
     * every reload, so it shows edited dates and a select that may have been reset.
     */
    private fun setFilterTitle() {
        viewState.setFilterTitle(
            currentSelect.employeeNames.joinToString(),
            filteringStartDate.formatDateCustom(),
            filteringEndDate.formatDateCustom(),
            currentSelect.storeName.toStringOrEmpty(),
            currentSelect.questionTypeName.toStringOrEmpty(),
            currentSelect.blockName.toStringOrEmpty()
        )
    }

    /**
     * Runs two separate interactions, one for inspectors and one for stores. Each keeps only the
     * loaded items whose ids are in the working filter, so ids with no matching item drop out of
     * the caption.
     */
    private fun initFilterForEmployeeAndStore() {
        interact(
            interaction = {
                val employees = interactor.getEmployees().filter { filteringEmployees.contains(it.id) }
                ReportFilterFormatter.getInspectorFilterTitle(employees)
            },
            callback = {
                viewState.setFilterInspector(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )

        interact(
            interaction = {
                val stores = interactor.getStores().filter { filteringStores.contains(it.id) }
                ReportFilterFormatter.getStoreFilterTitle(stores)
            },
            callback = {
                viewState.setFilterStore(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Same pattern for question types, matched on idQuestionType.
     */
    private fun initFilterForQuestionType() {
        interact(
            interaction = {
                val types = interactor.getQuestionTypes().filter { filteringQuestionTypes.contains(it.idQuestionType) }
                ReportFilterFormatter.getQuestionTypeFilterTitle(types)
            },
            callback = {
                viewState.setFilterQuestionType(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Same pattern for questions, matched on idQuestion.
     */
    private fun initFilterForQuestion() {

        interact(
            interaction = {
                val questions = interactor.getQuestions().filter { filteringQuestions.contains(it.idQuestion) }
                ReportFilterFormatter.getQuestionFilterTitle(questions)
            },
            callback = {
                viewState.setFilterQuestion(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    private fun initChartButtons() {

        viewState.showBarChart(isBarChartVisible)
        viewState.showRadarChart(isRadarChartVisible)
        viewState.showIndicatorType(isIndicatorBlock)
    }

    /**
     * Reflects any EMPLOYEE/STORE switch made by onFilterData.
     */
    override fun getReportEntityType(): ReportEntity = currentEntity

    override fun onToggleFilter(show: Boolean) {
        viewState.showFilter(show)
    }

    /**
     * Applies the working filter: it builds a ReportFilter, picks the entity, and requests the
     * report with the current select and indicator flag. The callback shows the returned
     * label/value pair. The title is refreshed on success and on error alike.
     */
    override fun onFilterData() {
        interactLoading(
            interaction = {

                val filter = ReportFilter(
                    startDate = filteringStartDate,
                    endDate = filteringEndDate,
                    employees = filteringEmployees,
                    stores = filteringStores,
                    questionTypes = filteringQuestionTypes,
                    questions = filteringQuestions
                )

                // switch between the employee and the store report depending on the chosen filters
                val newEntity = when {
                    // For example, an EMPLOYEE report with no employees and stores [5] becomes a
                    // STORE report.
                    currentEntity == ReportEntity.EMPLOYEE && filteringEmployees.isEmpty() && filteringStores.isNotEmpty() -> ReportEntity.STORE
                    // A STORE report becomes EMPLOYEE as soon as any employee is chosen, even if
                    // stores are chosen too.
                    currentEntity == ReportEntity.STORE && filteringEmployees.isNotEmpty() -> ReportEntity.EMPLOYEE
                    else -> currentEntity
                }

                if (newEntity != currentEntity) {
                    // currentSelect is replaced with a fresh ReportSelect only on a switch, so the
                    // old selection is not sent with the other entity.
                    currentEntity = newEntity
                    currentSelect = ReportSelect()
                }

                interactor.requestReport(currentEntity, filter, currentSelect, isIndicatorBlock)
            },
            callback = {
                setFilterTitle()
                viewState.showData(it.first, it.second)
            },
            callbackError = {
                setFilterTitle()
                viewState.showCancellableDialog(it)
            },
            callbackStatus = {
                viewState.showProgress(it == InteractStatus.LOADING)
            }
        )
    }

    /**
     * Only stored; the chart and title update after onFilterData runs.
     */
    override fun onFilterStartDate(date: Date) {
        filteringStartDate = date
    }

    override fun onFilterEndDate(date: Date) {
        filteringEndDate = date
    }

    /**
     * Each dialog item is paired with whether that employee's id is in the working filter.
     */
    override fun onClickFilterInspector() {
        interact(
            interaction = {
                val employees = interactor.getEmployees()
                employees.map { (it.name to filteringEmployees.contains(it.id)) }
            },
            callback = {
                viewState.showInspectorsDialog(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Matches the checked entries back to employees by name, so all employees sharing a checked
     * name get selected. If nothing is checked, the filter becomes an empty list. The ids are
     * saved only in the success callback, so a failed load leaves the filter as it was.
     */
    override fun onFilterInspector(list: List<Pair<String, Boolean>>) {
        interact(
            interaction = {
                val selectedNames = list.filter { it.second }.map { it.first }
                val employees = interactor.getEmployees().filter { selectedNames.contains(it.name) }

                val title = ReportFilterFormatter.getInspectorFilterTitle(employees)
                title to employees.map { it.id }
            },
            callback = {
                viewState.setFilterInspector(it.first)
                filteringEmployees = it.second
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * The store counterpart of onClickFilterInspector.
     */
    override fun onClickFilterStore() {
        interact(
            interaction = {
                val stores = interactor.getStores()
                stores.map { (it.name to filteringStores.contains(it.id)) }
            },
            callback = {
                viewState.showStoresDialog(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Maps checked store names back to ids the same way as onFilterInspector, with the same
     * name-matching and failure behaviour.
     */
    override fun onFilterStore(list: List<Pair<String, Boolean>>) {
        interact(
            interaction = {
                val selectedNames = list.filter { it.second }.map { it.first }
                val stores = interactor.getStores().filter { selectedNames.contains(it.name) }

                val title = ReportFilterFormatter.getStoreFilterTitle(stores)
                title to stores.map { it.id }
            },
            callback = {
                viewState.setFilterStore(it.first)
                filteringStores = it.second
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Items are question type names, checked when idQuestionType is in the working filter.
     */
    override fun onClickFilterQuestionType() {
        interact(
            interaction = {
                val types = interactor.getQuestionTypes()
                types.map { (it.name to filteringQuestionTypes.contains(it.idQuestionType)) }
            },
            callback = {
                viewState.showQuestionTypesDialog(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Checked names are turned back into idQuestionType values; they are stored only when the
     * interaction succeeds.
     */
    override fun onFilterQuestionType(list: List<Pair<String, Boolean>>) {
        interact(
            interaction = {
                val selectedNames = list.filter { it.second }.map { it.first }
                val types = interactor.getQuestionTypes().filter { selectedNames.contains(it.name) }

                val title = ReportFilterFormatter.getQuestionTypeFilterTitle(types)
                title to types.map { it.idQuestionType }
            },
            callback = {
                viewState.setFilterQuestionType(it.first)
                filteringQuestionTypes = it.second
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Items use questionText as the label, checked when idQuestion is in the working filter.
     */
    override fun onClickFilterQuestion() {
        interact(
            interaction = {
                val questions = interactor.getQuestions()
                questions.map { (it.questionText to filteringQuestions.contains(it.idQuestion)) }
            },
            callback = {
                viewState.showQuestionDialog(it)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * Matches on questionText, so questions with identical text are all selected together.
     */
    override fun onFilterQuestion(list: List<Pair<String, Boolean>>) {
        interact(
            interaction = {
                val selectedNames = list.filter { it.second }.map { it.first }
                val questions = interactor.getQuestions().filter { selectedNames.contains(it.questionText) }

                val title = ReportFilterFormatter.getQuestionFilterTitle(questions)
                title to questions.map { it.idQuestion }
            },
            callback = {
                viewState.setFilterQuestion(it.first)
                filteringQuestions = it.second
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * The flag is kept so later calls to initChartButtons show the current state.
     */
    override fun onToggleBarChart(show: Boolean) {
        isBarChartVisible = show
        viewState.showBarChart(show)
    }

    override fun onToggleRadarChart(show: Boolean) {
        isRadarChartVisible = show
        viewState.showRadarChart(show)
    }

    /**
     * The indicator type is part of the report request, so this reloads the data straight away
     * with the current working filter.
     */
    override fun onToggleIndicatorType(isBlock: Boolean) {
        isIndicatorBlock = isBlock
        viewState.showIndicatorType(isBlock)
        onFilterData()
    }
}
