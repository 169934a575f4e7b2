/*
 * A map page that asks for the map each time it resumes and, once the map is ready, turns on zoom
 * controls and centers the camera on a fixed point at zoom level 16.
 */
package ru.telnelor.mrm.feature.plan.add.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class PlansAddMapFragment : SupportMapFragment(), OnMapReadyCallback {

    companion object {

        @JvmStatic
        fun newInstance(): PlansAddMapFragment {
            return PlansAddMapFragment()
        }

    }

    override fun onResume() {
        super.onResume()
        // getMapAsync runs on every resume, so onMapReady can run again and reset the camera to
        // the same fixed point each time.
        getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(45.073513, 39.003006), 16f))
    }

}
