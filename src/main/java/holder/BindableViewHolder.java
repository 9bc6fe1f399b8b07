/*
 * Generic RecyclerView holder base with empty bind and bindPosition hooks; subclasses override
 * whichever one their adapter calls for an item.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 统一的ViewHolder基类
 */
public class BindableViewHolder<T> extends RecyclerView.ViewHolder {

    public BindableViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    // 外部可以有选择的调用重写其中一个
    public void bind(T t) {

    }

    public void bindPosition(T t, int position) {

    }
}
