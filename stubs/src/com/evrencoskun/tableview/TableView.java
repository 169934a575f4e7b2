// Stand-in for TableView (com.evrencoskun.tableview, evrencoskun/TableView), not the library: a
// small table with a column-header row on top, a row-header column on the left and the cells,
// shown through the adapter's own view holders. Every column gets one measured width and every row
// one measured height, so headers and cells stay aligned; the cells scroll both ways, the headers
// follow. Taps and long taps go to the ITableViewListener. No selection colours, sorting or filters.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class TableView extends FrameLayout {

    private static final int CELL = 0, COLUMN_HEADER = 1, ROW_HEADER = 2;

    private AbstractTableAdapter mAdapter;
    private ITableViewListener mListener;
    private boolean mIgnoreSelectionColors;
    private boolean mHasFixedWidth;

    private final HorizontalScrollView mColumnHeaderScroll;
    private final LinearLayout mColumnHeaderRow;
    private final RecyclerView mRowHeaderList;
    private final HorizontalScrollView mCellScroll;
    private final RecyclerView mCellList;
    private final GestureDetector mGestures;

    /** Snapshot of the adapter's lists and the sizes measured from them by the last rebuild. */
    private List mColumns = Collections.emptyList();
    private List mRows = Collections.emptyList();
    private List<List> mCells = Collections.emptyList();
    private int[] mColumnWidths = new int[0];
    private int[] mRowHeights = new int[0];
    private int mRowHeaderWidth;
    private int mColumnHeaderHeight;

    private boolean mRebuildPosted;
    private boolean mSyncing;
    /** What each shown header or cell view stands for, to answer taps. */
    private final Map<View, Hit> mHits = new WeakHashMap<>();

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColumnHeaderScroll = new SyncedScrollView(context);
        mColumnHeaderRow = new LinearLayout(context);
        mColumnHeaderRow.setBaselineAligned(false);
        mColumnHeaderScroll.addView(mColumnHeaderRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mColumnHeaderScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRowHeaderList = newList(context);
        mRowHeaderList.setAdapter(new RowHeaderAdapter());
        addView(mRowHeaderList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mCellScroll = new SyncedScrollView(context);
        mCellList = newList(context);
        mCellList.setAdapter(new CellRowAdapter());
        mCellScroll.addView(mCellList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mCellScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Row headers and cells have the same heights, so scrolling one list by dy keeps the other in line.
        RecyclerView.OnScrollListener sync = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mSyncing || dy == 0) return;
                mSyncing = true;
                (recyclerView == mCellList ? mRowHeaderList : mCellList).scrollBy(0, dy);
                mSyncing = false;
            }
        };
        mRowHeaderList.addOnScrollListener(sync);
        mCellList.addOnScrollListener(sync);

        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Hit hit = findHit(TableView.this, (int) e.getX(), (int) e.getY());
                if (hit == null || mListener == null) return false;
                if (hit.kind == CELL) mListener.onCellClicked(hit.holder, hit.column, hit.row);
                else if (hit.kind == COLUMN_HEADER) mListener.onColumnHeaderClicked(hit.holder, hit.column);
                else mListener.onRowHeaderClicked(hit.holder, hit.row);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Hit hit = findHit(TableView.this, (int) e.getX(), (int) e.getY());
                if (hit == null || mListener == null) return;
                if (hit.kind == CELL) mListener.onCellLongPressed(hit.holder, hit.column, hit.row);
                else if (hit.kind == COLUMN_HEADER) mListener.onColumnHeaderLongPressed(hit.holder, hit.column);
                else mListener.onRowHeaderLongPressed(hit.holder, hit.row);
            }
        });
    }

    private static RecyclerView newList(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setItemAnimator(null);
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        return list;
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> tableAdapter) {
        if (tableAdapter == null) return;
        mAdapter = tableAdapter;
        mAdapter.setRowHeaderWidth(mRowHeaderWidth);
        mAdapter.setColumnHeaderHeight(mColumnHeaderHeight);
        mAdapter.setTableView(this);
        onItemsChanged();
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return mAdapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        mListener = listener;
    }

    /** Kept only: this table draws no selection. */
    public void setIgnoreSelectionColors(boolean ignoreSelectionColor) {
        // In the library this flag decides whether selecting a cell or header changes its
        // background colour; here it is stored and nothing reads it.
        mIgnoreSelectionColors = ignoreSelectionColor;
    }

    /** With a fixed width every column is as wide as its header; cells don't widen it. */
    public void setHasFixedWidth(boolean hasFixedWidth) {
        mHasFixedWidth = hasFixedWidth;
        onItemsChanged();
    }

    // The list returned here is a plain vertical RecyclerView held in a HorizontalScrollView, and
    // each of its items is a LinearLayout row of cell views. In the library each row item is
    // itself a horizontal RecyclerView of cells, so code that walks the rows as nested lists finds
    // no such lists here.
    public RecyclerView getCellRecyclerView() {
        return mCellList;
    }

    /** The adapter's lists changed: rebuild once they are all set, after the caller returns. */
    public void onItemsChanged() {
        if (mRebuildPosted) return;
        mRebuildPosted = true;
        post(this::rebuild);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Measures every header and cell (bound into one spare holder per view type) to give each
     * column its width and each row its height, then shows the new items.
     */
    private void rebuild() {
        mRebuildPosted = false;
        AbstractTableAdapter a = mAdapter;
        if (a == null) return;
        mColumns = new ArrayList(a.getColumnHeaderItems());
        mRows = new ArrayList(a.getRowHeaderItems());
        mCells = new ArrayList(a.getCellItems());
        int columns = mColumns.size(), rows = mRows.size();
        LinearLayout scratch = new LinearLayout(getContext());
        Map<Integer, AbstractViewHolder> cellHolders = new java.util.HashMap<>();
        Map<Integer, AbstractViewHolder> rowHolders = new java.util.HashMap<>();

        int[] widths = new int[columns];
        int headerHeight = 0;
        List<AbstractViewHolder> headers = new ArrayList<>();
        for (int j = 0; j < columns; j++) {
            AbstractViewHolder h = a.onCreateColumnHeaderViewHolder(mColumnHeaderRow, a.getColumnHeaderItemViewType(j));
            a.onBindColumnHeaderViewHolder(h, mColumns.get(j), j);
            measure(h.itemView, -1);
            widths[j] = h.itemView.getMeasuredWidth();
            headerHeight = Math.max(headerHeight, h.itemView.getMeasuredHeight());
            mHits.put(h.itemView, new Hit(COLUMN_HEADER, j, -1, h));
            headers.add(h);
        }
        if (!mHasFixedWidth) {
            for (int i = 0; i < Math.min(rows, mCells.size()); i++) {
                List row = mCells.get(i);
                for (int j = 0; j < Math.min(columns, row.size()); j++) {
                    View v = bindCell(a, cellHolders, scratch, row.get(j), j, i);
                    measure(v, -1);
                    widths[j] = Math.max(widths[j], v.getMeasuredWidth());
                }
            }
        }
        int rowHeaderWidth = 0;
        for (int i = 0; i < rows; i++) {
            View v = bindRowHeader(a, rowHolders, scratch, i);
            measure(v, -1);
            rowHeaderWidth = Math.max(rowHeaderWidth, v.getMeasuredWidth());
        }
        View corner = a.getCornerView();
        if (corner != null) {
            corner.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            rowHeaderWidth = Math.max(rowHeaderWidth, corner.getMeasuredWidth());
            headerHeight = Math.max(headerHeight, corner.getMeasuredHeight());
        }
        int[] heights = new int[rows];
        for (int i = 0; i < rows; i++) {
            View v = bindRowHeader(a, rowHolders, scratch, i);
            measure(v, rowHeaderWidth);
            heights[i] = v.getMeasuredHeight();
            List row = i < mCells.size() ? mCells.get(i) : Collections.emptyList();
            for (int j = 0; j < Math.min(columns, row.size()); j++) {
                View c = bindCell(a, cellHolders, scratch, row.get(j), j, i);
                measure(c, widths[j]);
                heights[i] = Math.max(heights[i], c.getMeasuredHeight());
            }
        }
        mColumnWidths = widths;
        mRowHeights = heights;
        mRowHeaderWidth = rowHeaderWidth;
        mColumnHeaderHeight = headerHeight;

        int total = 0;
        mColumnHeaderRow.removeAllViews();
        for (int j = 0; j < columns; j++) {
            mColumnHeaderRow.addView(headers.get(j).itemView, new LinearLayout.LayoutParams(widths[j], headerHeight));
            total += widths[j];
        }
        ((LayoutParams) mColumnHeaderScroll.getLayoutParams()).leftMargin = rowHeaderWidth;
        mColumnHeaderScroll.getLayoutParams().height = headerHeight;
        ((LayoutParams) mRowHeaderList.getLayoutParams()).topMargin = headerHeight;
        mRowHeaderList.getLayoutParams().width = rowHeaderWidth;
        LayoutParams cells = (LayoutParams) mCellScroll.getLayoutParams();
        cells.leftMargin = rowHeaderWidth;
        cells.topMargin = headerHeight;
        mCellList.getLayoutParams().width = total;
        a.setRowHeaderWidth(rowHeaderWidth);
        a.setColumnHeaderHeight(headerHeight);
        mRowHeaderList.getAdapter().notifyDataSetChanged();
        mCellList.getAdapter().notifyDataSetChanged();
        requestLayout();
    }

    private View bindCell(AbstractTableAdapter a, Map<Integer, AbstractViewHolder> holders, ViewGroup parent,
                          Object item, int column, int row) {
        int type = a.getCellItemViewType(column);
        AbstractViewHolder h = holders.get(type);
        if (h == null) holders.put(type, h = a.onCreateCellViewHolder(parent, type));
        a.onBindCellViewHolder(h, item, column, row);
        return h.itemView;
    }

    private View bindRowHeader(AbstractTableAdapter a, Map<Integer, AbstractViewHolder> holders, ViewGroup parent, int row) {
        int type = a.getRowHeaderItemViewType(row);
        AbstractViewHolder h = holders.get(type);
        if (h == null) holders.put(type, h = a.onCreateRowHeaderViewHolder(parent, type));
        a.onBindRowHeaderViewHolder(h, mRows.get(row), row);
        return h.itemView;
    }

    /** Measures at the given width (or, if negative, the layout's own width or the content's). */
    private static void measure(View v, int width) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (width < 0 && lp != null && lp.width >= 0) width = lp.width;
        int height = lp != null && lp.height >= 0 ? lp.height : -1;
        v.measure(width < 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                height < 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** The header or cell under (x, y), given in the group's own coordinates. */
    private Hit findHit(ViewGroup group, int x, int y) {
        for (int k = group.getChildCount() - 1; k >= 0; k--) {
            View child = group.getChildAt(k);
            if (child.getVisibility() != VISIBLE) continue;
            int cx = x + group.getScrollX() - child.getLeft();
            int cy = y + group.getScrollY() - child.getTop();
            if (cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) continue;
            Hit hit = mHits.get(child);
            if (hit != null) return hit;
            return child instanceof ViewGroup ? findHit((ViewGroup) child, cx, cy) : null;
        }
        return null;
    }

    private static final class Hit {
        final int kind, column, row;
        final RecyclerView.ViewHolder holder;

        Hit(int kind, int column, int row, RecyclerView.ViewHolder holder) {
            this.kind = kind;
            this.column = column;
            this.row = row;
            this.holder = holder;
        }
    }

    /** Horizontal scrolling of the cells moves the column headers with them, and the reverse. */
    private final class SyncedScrollView extends HorizontalScrollView {
        SyncedScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            HorizontalScrollView other = this == mCellScroll ? mColumnHeaderScroll : mCellScroll;
            if (other != null && other.getScrollX() != l) other.scrollTo(l, 0);
        }
    }

    private final class RowHeaderAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
        @Override
        public int getItemCount() {
            return mRowHeights.length;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getRowHeaderItemViewType(position);
        }

        @NonNull
        @Override
        public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mAdapter.onCreateRowHeaderViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(mRowHeaderWidth, mRowHeights[position]));
            mAdapter.onBindRowHeaderViewHolder(holder, mRows.get(position), position);
            mHits.put(holder.itemView, new Hit(ROW_HEADER, -1, position, holder));
        }
    }

    /** One item per row: a horizontal line of that row's cells, each with its column's width. */
    private final class CellRowAdapter extends RecyclerView.Adapter<CellRowAdapter.RowHolder> {

        final class RowHolder extends RecyclerView.ViewHolder {
            final LinearLayout line;
            /** The cell holder in each column (null where the row has no cell) and its view type. */
            final List<AbstractViewHolder> holders = new ArrayList<>();
            final List<Integer> types = new ArrayList<>();

            RowHolder(LinearLayout line) {
                super(line);
                this.line = line;
            }
        }

        @Override
        public int getItemCount() {
            return mRowHeights.length;
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setBaselineAligned(false);
            line.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RowHolder(line);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder rh, int position) {
            List row = position < mCells.size() ? mCells.get(position) : Collections.emptyList();
            int columns = mColumnWidths.length, height = mRowHeights[position];
            while (rh.line.getChildCount() > columns) {
                int last = rh.line.getChildCount() - 1;
                rh.line.removeViewAt(last);
                rh.holders.remove(last);
                rh.types.remove(last);
            }
            for (int j = 0; j < columns; j++) {
                boolean hasCell = j < row.size();
                int type = hasCell ? mAdapter.getCellItemViewType(j) : Integer.MIN_VALUE;
                AbstractViewHolder holder = j < rh.holders.size() ? rh.holders.get(j) : null;
                if (j >= rh.holders.size() || rh.types.get(j) != type) {
                    holder = hasCell ? mAdapter.onCreateCellViewHolder(rh.line, type) : null;
                    View view = holder != null ? holder.itemView : new View(getContext());
                    if (j < rh.holders.size()) {
                        rh.line.removeViewAt(j);
                        rh.holders.set(j, holder);
                        rh.types.set(j, type);
                    } else {
                        rh.holders.add(holder);
                        rh.types.add(type);
                    }
                    rh.line.addView(view, j);
                }
                View view = rh.line.getChildAt(j);
                view.setLayoutParams(new LinearLayout.LayoutParams(mColumnWidths[j], height));
                if (holder != null) {
                    mAdapter.onBindCellViewHolder(holder, row.get(j), j, position);
                    mHits.put(view, new Hit(CELL, j, position, holder));
                }
            }
        }
    }
}
