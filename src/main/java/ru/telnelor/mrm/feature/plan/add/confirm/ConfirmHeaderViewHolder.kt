/*
 * Holds the inflated confirmation-header row view that PlansConfirmAdapter binds.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class ConfirmHeaderViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view)
