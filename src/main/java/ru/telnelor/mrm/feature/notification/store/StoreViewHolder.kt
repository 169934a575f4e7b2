/*
 * Holds a single list row view for RecyclerView, without binding logic.
 */
package ru.telnelor.mrm.feature.notification.store

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StoreViewHolder(val view: View) : RecyclerView.ViewHolder(view)
