/*
 * Shows a Google map with zoom controls and places the camera on a fixed point once per created
 * view. Each onResume asks for the map with this fragment as the callback. cameraPlaced lets later
 * resumes keep the user's pan and zoom.
 */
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

    private var cameraPlaced = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag here lets a recreated view get the initial camera placement again.
        cameraPlaced = false
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so onMapReady also runs each time.
        getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        with(googleMap) {
            uiSettings.isZoomControlsEnabled = true
            // The first map-ready for this view places the camera at this fixed point at zoom 16.
            if (!cameraPlaced) {
                moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(45.073513, 39.003006), 16f))
                cameraPlaced = true
            }
        }
    }

}
