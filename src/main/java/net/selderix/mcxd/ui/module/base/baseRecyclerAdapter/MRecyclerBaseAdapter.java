package net.selderix.mcxd.ui.module.base.baseRecyclerAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class MRecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 数据list
     */
    protected List<T> list;

    protected Context mContext;

    /**
     * 渲染资源
     *
     * @return 资源id
     */
    public abstract int getLayoutId();

    /**
     * 生成对应的vh holder
     *
     * @param view view
     * @return VH holder
     */
    public abstract VH getHolder(@NonNull View view);

    /**
     * 绑定view
     *
     * @param viewHolder viewHolder
     * @param t          list item
     * @param i          list item position
     */
    public abstract void getItemView(VH viewHolder, T t, int i);

    public MRecyclerBaseAdapter(Context context, List<T> list) {
        this.list = list;
        this.mContext = context;
    }

    public List<T> getList() {
        return this.list;
    }

    /**
     * Only swaps the reference. The caller still has to notify the adapter before the list
     * redraws.
     */
    public void setData(List<T> list) {
        this.list = list;
    }

    /**
     * 获取String Resources文件key属性对应的文字
     *
     * @param key string的key
     * @return
     */
    public String getKeyText(@StringRes int key) {
        return this.mContext.getResources().getString(key);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return this.list != null ? this.list.size() : 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //获取布局文件
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        //返回ViewHolder
        return getHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        getItemView(holder, list.get(position), position);

        // throttleFirst keeps the first click and drops any others within 300 ms, so a quick
        // double tap fires once. The handlers read the holder's current position at click time.
        RxView.clicks(holder.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(view -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) OnItemClick(holder, list.get(pos), pos);
        });

        RxView.longClicks(holder.itemView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(view -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) OnItemLongClick(holder, list.get(pos), pos);
                });
    }

    /**
     * Empty by default. Override it to react to clicks.
     */
    public void OnItemClick(VH holder, T t, int position) {
    }

    public void OnItemLongClick(VH holder, T t, int position) {
    }

}
