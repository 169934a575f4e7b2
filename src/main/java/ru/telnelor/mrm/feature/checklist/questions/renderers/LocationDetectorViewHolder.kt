/*
 * Colours the location row's title by the straight-line distance between the user's and the
 * store's coordinates: green under 200 m, yellow from 200 to 500 m, dark red above 500 m.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.location.Location
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class LocationDetectorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(model: LocationDistance) {
        val userLocation = Location("User")
        userLocation.latitude = model.userCoordinate.first
        userLocation.longitude = model.userCoordinate.second
        val storeLocation = Location("Store")
        storeLocation.latitude = model.storeCoordinate.first
        storeLocation.longitude = model.storeCoordinate.second
        // distanceTo returns metres as a Float and toInt truncates, so 500.9 m counts as 500 and
        // stays yellow, while 199.9 m counts as 199 and turns green.
        val distance = userLocation.distanceTo(storeLocation).toInt()
        // A zero longitude, the default in LocationDistance, skips the colouring entirely, so a
        // recycled view keeps whatever colour it had before.
        if (userLocation.longitude != 0.0) {
            if (distance in 200..500) {
                view.findViewById<TextView>(R.id.locationDetectorTitleTextView).setTextColor(ContextCompat.getColor(view.context, R.color.yellow))
            } else if (distance > 500) {
                view.findViewById<TextView>(R.id.locationDetectorTitleTextView).setTextColor(ContextCompat.getColor(view.context, R.color.darkRed))
            } else {
                view.findViewById<TextView>(R.id.locationDetectorTitleTextView).setTextColor(ContextCompat.getColor(view.context, R.color.green))
            }
        }
    }

}
