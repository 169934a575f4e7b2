package ru.telnelor.mrm.feature.plan.add.list

import java.util.Date

import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName
import ru.telnelor.mrm.data.model.store.OrderRoleRelation
import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.app.getFullName
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

/**
 * Builds the store list for adding plans on a date, marking each store's planned visitors and
 * filling problem checklists to one entry per role.
 */
class PlansAddListInteractor(private val storeRepository: StoreRepository,
                             private val planRepository: PlanRepository,
                             userRepository: UserRepository) : BaseInteractor(userRepository), PlansAddListContract.Interactor {

    //роли для заполнения чек-листов по проблемным магазинам (сортировка по номеру)
    private lateinit var orderRoleRelations: List<OrderRoleRelation>

    companion object {
        const val TAG = "PlansAddListInteractor"
    }

    override suspend fun getStoresWithHistory(date: Date, notPlanned: Boolean, badRating: Boolean): List<StoreWithHistoryAndPlans> {
        val currentUserId = userRepository.getUser().id
        val listOfplans = planRepository.getUnionEmployeePlans(userRepository.getUser(), date)
        // Maps store id to that store's visitors on the date; a visitor has null info when the
        // name or role abbreviation is missing.
        val storesWithPlans = listOfplans.groupByTo(mutableMapOf(), { it.storeId }, {
            val employeeName = it.employeeName
            val employeeRoleAbbr = it.employeeRoleAbbr
            val visitorInfo = if (employeeName == null || employeeRoleAbbr == null) {
                null
            } else {
                "$employeeRoleAbbr ${employeeName.getFullName()}"
            }
            StoreWithHistoryAndPlans.Visitor(visitorInfo, it.userId == currentUserId)
        })

        var storesWirhHistory = storeRepository.getStoresWithHistoryAndPlans()

        if (notPlanned) {
            // Keeps only stores with no plan on the date.
            storesWirhHistory = storesWirhHistory.filter { storesWithPlans[it.storeId] == null }
        }
        if (badRating) {
            // Keeps only stores that have a completed checklist.
            val storeIds = storeRepository.getCompletedChecklistStoreIds().orEmpty().toSet()
            storesWirhHistory = storesWirhHistory.filter { storeIds.contains(it.storeId) }
        }

        // Stores without plans get an empty list, never null.
        storesWirhHistory.forEach { it.visitors = storesWithPlans[it.storeId] ?: emptyList() }

        //enrich all stores with problem checklists
        val allProblemChecklists = storeRepository.getAllCompletedChecklistHistoryFromDb()
        val problemChecklistsMap = allProblemChecklists.groupByTo(mutableMapOf(), { it.storeId })
        //мы энричаем проблемные чеклсты в сторы, используем тот факт, что storesWirhHistory изменяет свои объекты, а не реассайнит их
        orderRoleRelations = storeRepository.getAllOrderRoleRelation().sortedBy { it.order }

        // Stores without completed checklists keep their completedChecklists as they were.
        storesWirhHistory.forEach {
            problemChecklistsMap[it.storeId]?.let { allChecklistsOfTheStore ->
                val enrichedWithMissingRoles: List<ChecklistOfProblemStoreWithRoleName> = prepareAllRolesChecks(allChecklistsOfTheStore.toMutableList())
                it.completedChecklists = enrichedWithMissingRoles.toMutableList()
            }

        }

        return storesWirhHistory
    }

    //на чеклисту проблемного магазина должно быть по ордеру соответствующее количество записей.
    //нул записи могут быть любого ордера, некоторые чеклисты могут отсутствовать
    //поэтому итерируем по справочнику, смотрим роль, ищем роль в данных, собираем результирующий список
    fun prepareAllRolesChecks(checks: MutableList<ChecklistOfProblemStoreWithRoleName>): List<ChecklistOfProblemStoreWithRoleName> {
        //состоит из чеклистов с ролью
        val filledChecklistsWithRole = checks.associateBy { it.roleId }.toMutableMap()
        //убираем чеклисты без роли
        filledChecklistsWithRole.remove(null)
        // The input list is reused as the result, so the caller passes a copy; the role map must
        // be built before clearing.
        checks.clear()
        // Needs orderRoleRelations set by getStoresWithHistory first. The result has one entry per
        // role, in order; checklists of unlisted roles are dropped. Roles [A, B, C] with checks
        // [B, no role] give [empty A, B, empty C].
        orderRoleRelations.forEach {
            //на каждую роль остаётся не больше одного чеклиста (последний из данных)
            var checklistByRole = filledChecklistsWithRole[it.roleId]
            // Empty placeholder so a role without a checklist still shows up.
            if (checklistByRole == null) checklistByRole = ChecklistOfProblemStoreWithRoleName().apply {
                roleId = it.roleId
                roleName = it.roleName
            }
            checks.add(checklistByRole)
        }
        return checks
    }
}
