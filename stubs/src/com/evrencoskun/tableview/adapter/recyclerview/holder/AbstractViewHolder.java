// Stand-in for TableView's AbstractViewHolder (com.evrencoskun.tableview), not the library: the
// base of the column-header, row-header and cell holders.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
