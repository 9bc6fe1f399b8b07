/*
 * Form-field holder base that fixes BindableViewHolder's item type to FormBean and adds no
 * behaviour of its own.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.oslib.model.form.FormBean;

public class FormBaseViewHolder extends BindableViewHolder<FormBean> {

    public FormBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
