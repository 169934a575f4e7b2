/*
 * Shows the store list and the store map as two swipeable pages, with a TabLayout linked to the
 * ViewPager. onCreateView inflates the layout, and onViewCreated then enables the options menu and
 * calls initViews. initViews needs the inflated view, because it dereferences view with !!.
 */
package ru.telnelor.mrm.feature.checklist.storelist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.feature.checklist.storelist.map.StoreMapFragment
import ru.telnelor.mrm.toolkit.android.ViewPagerAdapter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

@Deprecated("unused fragment yet")
class StoreViewFragment : BaseFragment() {

    companion object {
        const val TAG = "StoreViewFragment"
        @JvmStatic fun newInstance() = StoreViewFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.checklist_storelist_view_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
    }

    private fun initViews() {
        // The child fragment manager makes both pages nested fragments tied to this fragment's
        // lifecycle. Tabs follow the order in which pages are added: list first, then map.
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(StoreListFragment.newInstance(), getString(R.string.checklist_storelist_view_fragment_tab_list_title))
        adapter.addFragment(StoreMapFragment(), getString(R.string.checklist_storelist_view_fragment_tab_map_title))
        view!!.findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        // The adapter is set on the same ViewPager in the line above, so setupWithViewPager builds
        // the tabs from an adapter that is already in place.
        view!!.findViewById<TabLayout>(R.id.tabLayout)!!.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))
    }


}
