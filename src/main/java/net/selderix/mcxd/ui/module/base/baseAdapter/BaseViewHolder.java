/*
 * Holds a list row's views: ButterKnife binds subclass-annotated fields to the row at
 * construction, while adapters record its type and position.
 */
package net.selderix.mcxd.ui.module.base.baseAdapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * 通过ButterKnife绑定视图的ViewHolder基类
 */

public class BaseViewHolder {

    public BaseViewHolder(View view, int type){
        this.type = type;
        ButterKnife.bind(this,view);
    }

    public BaseViewHolder(View view){
        ButterKnife.bind(this,view);
    }

    //多布局时的视图类型
    public int type;

    public int position;

}
