/*
 * Hosts the main screen: it sets the layout and toolbar, puts the menu fragment into frameLayout,
 * and passes Back presses to the fragment shown there. It binds to two services. The activity
 * itself is the connection for LocationService, and sConn is the connection for
 * WifiServiceConnection. Each connected service gets the activity as its listener and calls back
 * into it. The Moxy presenter comes from Koin and tells the view to start the sync and location
 * services or to show the list of checklist statuses. The presenter also takes requests coming
 * from the location service and the list dialog.
 */
package ru.telnelor.mrm.feature.main

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import org.koin.android.ext.android.getKoin

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.service.location.LocationReportJobService
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.service.plan.PlansSyncService
import ru.telnelor.mrm.service.wifi.MrmAlertDialog
import ru.telnelor.mrm.service.wifi.WifiServiceConnection
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentShowList
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.framework.custom.BaseActivity
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

/**
 * Two bindings run at once, and the connection object tells them apart: this class gets
 * LocationService callbacks, and sConn gets WifiServiceConnection callbacks.
 */
class MainActivity: BaseActivity(), MainContract.View, ServiceConnection, LocationService.LocationServiceListener, DialogFragmentShowList.DialogFragmentShowListListener, WifiServiceConnection.ServiceListener {
    lateinit var context: MainActivity

    /**
     * Holds the wifi service only between sConn's connect and disconnect callbacks, and is null
     * otherwise.
     */
    private var enternetService: WifiServiceConnection? = null

    @InjectPresenter
    lateinit var presenter: MainContract.Presenter

    /**
     * Moxy calls this through the generated binder to build the presenter, so the presenter
     * instance is resolved from the Koin container rather than constructed here.
     */
    @ProvidePresenter
    fun providePresenter(): MainContract.Presenter {
        return getKoin().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        initViews(savedInstanceState)
        // sConn hands this field on as the ServiceListener. Binding starts in onResume, which runs
        // after onCreate, so the field is set before any callback can use it.
        context = this
    }

    /**
     * Each resume starts the wifi service and binds it through sConn, then binds LocationService
     * with this activity as the connection; onStop undoes both bindings.
     */
    override fun onResume() {
        super.onResume()
        WifiServiceConnection.start(this)
        WifiServiceConnection.customBindService(this@MainActivity, sConn)
        Log.e("onStart", " Координата записывается")
        LocationService.customBindService(this@MainActivity, this@MainActivity)                               /* LocationService */

    }
    /**
     * LocationService is started here, before onResume binds to it.
     */
    override fun onStart() {
        super.onStart()
        LocationService.startService(this)
    }

    /**
     * After unbinding, both listeners are cleared so that neither service keeps calling into the
     * stopped activity.
     */
    override fun onStop() {
        super.onStop()
        WifiServiceConnection.customUnbindService(this@MainActivity, sConn)
        WifiServiceConnection.stopService(this)
        LocationService.customUnbindService(this@MainActivity, this@MainActivity)

        locationService?.setLocationServiceListener(null)                            /* LocationService */
        enternetService?.setServiceListener(null)                                      /*EnternetService */
    }

    private var locationService: LocationService? = null

    /**
     * The menu is added only on a fresh start, because on recreation the fragment manager restores
     * the fragments already in frameLayout and adding it again would put a second copy there.
     */
    private fun initViews(savedInstanceState: Bundle?) {
        initToolbar()
        if (savedInstanceState == null) {
            AppRouter.showMenu(this, R.id.frameLayout)
        }
    }

    /**
     * The up arrow is set once from the current back stack and then kept in step by the listener,
     * so it shows only while at least one entry can be popped; tapping it runs the same path as
     * the system Back button.
     */
    private fun initToolbar() {
        val hasBackStack = supportFragmentManager.backStackEntryCount > 0
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackStack)
        supportActionBar?.setDisplayShowHomeEnabled(hasBackStack)
        supportFragmentManager.addOnBackStackChangedListener {
            val show = supportFragmentManager.backStackEntryCount > 0
            supportActionBar?.setDisplayHomeAsUpEnabled(show)
            supportActionBar?.setDisplayShowHomeEnabled(show)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    //region service
    override fun startSyncPlans() {
        PlansSyncService.startService(this)
    }

    override fun startSyncChecklists() {
        ChecklistSyncService.startService(this)
    }

    //endregion

    //region locationService
    override fun startLocationService() {
        Log.e("startLocationService", " Координата записывается")
        LocationService.startService(this)                     /*для location*/
        LocationReportJobService.startService(this)

    }

    /**
     * Any dialog already shown under the tag "dbLocation" is dismissed first, so only one is ever
     * open. Each status becomes one line in the form "store - checklist"; for example, store "A"
     * with checklist "B" gives "A - B". An empty list still opens the dialog, with no lines.
     */
    override fun showCoordinatesFetchedFromDB(checklistStatuses: MutableList<ChecklistStatusWithStoreNameChecklistName>) {
        val oldLocationFromDbDialog = supportFragmentManager.findFragmentByTag("dbLocation") as DialogFragmentShowList?
        if (oldLocationFromDbDialog != null) {
            oldLocationFromDbDialog.dismiss()
        }
        val strings = checklistStatuses
            .map { it.storeName + " - " + it.checklistName }
        DialogFragmentShowList.getInstance(getString(R.string.db_location_dialog_message), strings.toTypedArray())
            .show(supportFragmentManager, "dbLocation")
    }

    /**
     * Called back from DialogFragmentShowList and forwarded unchanged to the presenter.
     */
    override fun userSawThis() {
        presenter.setLocationFromDbForNeed()
    }
    //endregion

    //region навигация
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.frameLayout) as? BaseFragment
            if (fragment != null && !fragment.onBackPressed()) {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The binder must be a LocationServiceBinder; any other binder type makes this cast throw.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.d("myLogs", "onServiceConnected")
        locationService = (service as LocationService.LocationServiceBinder).service
        locationService?.setLocationServiceListener(this)
    }


    override fun onServiceDisconnected(name: ComponentName?) {
        Log.d("myLogs", "onServiceDisconnected")
        locationService = null
    }

    override fun locationWasReceived() {

    }

    /**
     * The location service calls this to ask for a refresh of the statuses, and the request is
     * passed to the presenter.
     */
    override fun needFromDbUpdate() {
        presenter.requestNeedLocationFromDbStatuses()
    }

    //region EnternetService
    val sConn: ServiceConnection = object : ServiceConnection {


        override fun onServiceConnected( name: ComponentName, service: IBinder) {
            Log.d("MPAndroidChart", "MainActivity onServiceConnected")
            enternetService = (service as WifiServiceConnection.EnternetServiceBinder).service
            enternetService?.setServiceListener(context)
            enternetService?.onNetworkConnect(enternetService!!.isConnected())
        }

        override fun onServiceDisconnected(name: ComponentName) {
            enternetService = null
        }
    }

    /**
     * When the connection comes back, a short toast is shown; when it is lost, MrmAlertDialog is
     * shown under the tag "dialog".
     */
    override fun enternet(connection: Boolean) {
        if (connection) {
            Toast.makeText(
                applicationContext,
                "интернет соединение восстановлено",
                Toast.LENGTH_SHORT
            ).show()
        } else if (!connection) {
            MrmAlertDialog().show(supportFragmentManager, "dialog")



        }
    }


    //endregion

}
