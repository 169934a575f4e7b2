package ru.telnelor.mrm.feature.checklist.storelist.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class StoreMapFragment : SupportMapFragment(), OnMapReadyCallback {

    companion object {
        @JvmStatic fun newInstance() = StoreMapFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so onMapReady fires again each time.
        getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap) {
            uiSettings.isZoomControlsEnabled = true
            // Every map-ready resets the camera to this fixed point at zoom 16.
            moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(45.073513, 39.003006), 16f))
        }
    }

}
