/*
 * Loads the next page of the query list once scrolling stops with the last item in view. It does
 * this by incrementing the fragment's page counter and calling its loadData. The fragment's latest
 * items decide whether another page may exist.
 */
package cn.valrera.view.query;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final QueryListFragment callback;

    public LoadMoreListener(QueryListFragment callback, LinearLayoutManager layoutManager) {
        this.callback = callback;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 上面newState代表当前RecyclerView的滑动状态

            // 判断是否已经到最后
            if (layoutManager.getItemCount() > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                // A last accepted page of fewer than 10 entries, or none, ends further paging.
                if (callback.items == null || callback.items.length < 10)
                    return;

                callback.page++;
                callback.loadData();
            }
        }

    }
}
