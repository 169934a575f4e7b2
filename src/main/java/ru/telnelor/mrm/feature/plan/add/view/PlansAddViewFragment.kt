/*
 * Shows a ViewPager with two tabs, a plan list and a map, linked to a TabLayout. newInstance saves
 * the plan date in the arguments as epoch milliseconds and sets the caller as target fragment.
 * Once the view exists, initViews turns the saved milliseconds back into a Date and passes it to
 * the list page, with this fragment as its parent. setupWithViewPager then builds the tabs from
 * the pager.
 */
package ru.telnelor.mrm.feature.plan.add.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.util.Date
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListFragment
import ru.telnelor.mrm.feature.plan.add.map.PlansAddMapFragment
import ru.telnelor.mrm.toolkit.android.ViewPagerAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

class PlansAddViewFragment : BaseFragment() {

    companion object {

        const val TAG = "PlansAddViewFragment"

        @JvmStatic
        fun newInstance(
            fragment: Fragment,
            planDate: Date
        ): PlansAddViewFragment {
            val result = PlansAddViewFragment()
            // The caller is saved as target fragment with request code -1.
            result.setTargetFragment(fragment, -1)
            // A Bundle can't hold a Date, so the time is saved as a Long; initViews rebuilds the
            // Date from this value under the same key.
            result.arguments = bundleOf(
                ARG_PLAN_TIME to planDate.time
            )
            return result
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.plans_add_view_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
    }

    private fun initViews() {
        // childFragmentManager is used because the pages are nested inside this fragment, so their
        // lifecycle follows this one.
        val adapter = ViewPagerAdapter(childFragmentManager).apply {
            // If there are no arguments, or the key is missing, the fallback 0 gives Date(0), the
            // start of the epoch, and nothing throws.
            addFragment(
                PlansAddListFragment.newInstance(
                    this@PlansAddViewFragment,
                    Date(arguments?.getLong(ARG_PLAN_TIME, 0) ?: 0)
                ),
                getString(R.string.plan_add_view_fragment_tab_list_title)
            )
            addFragment(
                PlansAddMapFragment.newInstance(),
                getString(R.string.plan_add_view_fragment_tab_map_title)
            )
        }

        requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        // setupWithViewPager builds the tabs from the pager's adapter, which is set on the line
        // above.
        requireView()
            .findViewById<TabLayout>(R.id.tabLayout)!!
            .setupWithViewPager(requireView().findViewById(R.id.viewPager))
    }

}

/**
 * The key that both newInstance and initViews use for the plan date in milliseconds.
 */
private const val ARG_PLAN_TIME = "plantime"
