package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;

import java.util.ArrayList;

/**
 * 循环器--缓存数据，循环使用，以达到减少分配内存 性能优化的目的
 */
public abstract class RecyclerBin {

    // 缓存池里存放 用过 的 数据及view
    private ArrayList<View> cachedList = new ArrayList<>();
    // Views currently handed out by obtain().
    private ArrayList<View> usedList = new ArrayList<>();

    /**
     * 回收
     */
    public void Recycling(View view) {
        // Remove from usedList .
        for (int i = 0, count = usedList == null ? 0 : usedList.size(); i < count; i++) {
            // Matches by identity, not equals, and removes only the first occurrence.
            if (this.usedList.get(i) == view) {
                this.usedList.remove(i);
                break;
            }
        }
        // Add to cachedList .
        if (this.cachedList != null)
            this.cachedList.add(view);
    }

    /**
     * Sets both lists to null. Recycling then stops caching views.
     */
    public void clear() {
        if (this.usedList != null) {
            this.usedList.clear();
            this.usedList = null;
        }
        if (this.cachedList != null) {
            this.cachedList.clear();
            this.cachedList = null;
        }
    }

    /**
     * Get an object from cache .
     */
    public View obtain() {
        View ret = null;
        int count = cachedList.size();
        if (count > 0) {
            // Takes the last cached view, so removing it from the ArrayList shifts nothing.
            ret = cachedList.get(count - 1);
            cachedList.remove(count - 1);
        } else {
            // makeView runs only when the cache is empty.
            ret = makeView();
        }
        // Every handed-out view is tracked until it is passed back to Recycling.
        this.usedList.add(ret);
        return ret;
    }

    /**
     * Make an new view.
     */
    public abstract View makeView();
}
