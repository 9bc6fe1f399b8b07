/*
 * Maps form entries to row types and builds their holders: every form type except unKnown gets the
 * common form layout id as its view type, and createViewHolder turns that id into a
 * FormCommonViewHolder.
 */
package adapter;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oslib.model.form.FormBean;

import holder.FormCommonViewHolder;
import holder.FormViewHolder;

public class FormAdapter extends BaseListAdapter<FormBean, FormViewHolder> {
    @Override
    public int getItemViewType(int position) {
        FormBean formBean = getItem(position);
        switch (formBean.getType()) {
            case unKnown:
                return -1;
            default:
                return R.layout.tinet_form_common;
        }
    }

    @Override
    public FormViewHolder createViewHolder(View view, int viewType) {
        if (viewType == R.layout.tinet_form_common) {
            return new FormCommonViewHolder(view);
        } else {
            return null;
        }
    }
}
