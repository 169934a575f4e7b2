// Stand-in for TableView's AbstractTableAdapter (com.evrencoskun.tableview), not the library: holds
// the column headers, row headers and cells; the subclass creates and binds their views, and the
// TableView it is set on lays them out.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {

    protected Context mContext;
    protected List<CH> mColumnHeaderItems = new ArrayList<>();
    protected List<RH> mRowHeaderItems = new ArrayList<>();
    protected List<List<C>> mCellItems = new ArrayList<>();

    private TableView mTableView;
    private View mCornerView;
    private int mRowHeaderWidth;
    private int mColumnHeaderHeight;

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public void setTableView(TableView tableView) {
        mTableView = tableView;
    }

    public TableView getTableView() {
        return mTableView;
    }

    public void setColumnHeaderItems(List<CH> columnHeaderItems) {
        if (columnHeaderItems == null) return;
        mColumnHeaderItems = columnHeaderItems;
        if (mTableView != null) mTableView.onItemsChanged();
    }

    public void setRowHeaderItems(List<RH> rowHeaderItems) {
        if (rowHeaderItems == null) return;
        mRowHeaderItems = rowHeaderItems;
        if (mTableView != null) mTableView.onItemsChanged();
    }

    public void setCellItems(List<List<C>> cellItems) {
        if (cellItems == null) return;
        mCellItems = cellItems;
        if (mTableView != null) mTableView.onItemsChanged();
    }

    /** Sets all three lists; the corner view is created once the table holds data. */
    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        setColumnHeaderItems(columnHeaderItems);
        setRowHeaderItems(rowHeaderItems);
        setCellItems(cellItems);

        if (columnHeaderItems != null && !columnHeaderItems.isEmpty() && rowHeaderItems != null
                && !rowHeaderItems.isEmpty() && mTableView != null && mCornerView == null) {
            mCornerView = onCreateCornerView();
            if (mCornerView != null) {
                mTableView.addView(mCornerView, new FrameLayout.LayoutParams(mRowHeaderWidth, mColumnHeaderHeight));
            }
        } else if (mCornerView != null) {
            mCornerView.setVisibility(rowHeaderItems != null && !rowHeaderItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public List<CH> getColumnHeaderItems() {
        return mColumnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return mRowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return mCellItems;
    }

    public CH getColumnHeaderItem(int position) {
        return position >= 0 && position < mColumnHeaderItems.size() ? mColumnHeaderItems.get(position) : null;
    }

    /** Called by the table with the measured width of the row-header column; resizes the corner. */
    public void setRowHeaderWidth(int rowHeaderWidth) {
        mRowHeaderWidth = rowHeaderWidth;
        View corner = getCornerView();
        if (corner != null && corner.getLayoutParams() != null) {
            corner.getLayoutParams().width = rowHeaderWidth;
            corner.requestLayout();
        }
    }

    /** Called by the table with the measured height of the column-header row; resizes the corner. */
    public void setColumnHeaderHeight(int columnHeaderHeight) {
        mColumnHeaderHeight = columnHeaderHeight;
        View corner = getCornerView();
        if (corner != null && corner.getLayoutParams() != null) {
            corner.getLayoutParams().height = columnHeaderHeight;
            corner.requestLayout();
        }
    }

    public View getCornerView() {
        return mCornerView;
    }

    /** The adapter of the cell rows: notifying it rebinds the cells. */
    public RecyclerView.Adapter<?> getCellRecyclerViewAdapter() {
        return mTableView != null ? mTableView.getCellRecyclerView().getAdapter() : null;
    }

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    /** The view type of the cells in the given column. */
    public abstract int getCellItemViewType(int position);

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition);

    public abstract View onCreateCornerView();
}
