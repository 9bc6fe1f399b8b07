/*
 * Binds one FormBean to a FormView: shows its value, name and required flag, picks single-line or
 * multi-line mode from the bean type, and writes each text change back into the bean.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.widget.FormView;
import com.tinet.oslib.model.form.FormBean;
import com.tinet.oslib.model.form.FormBeanType;

public class FormViewHolder extends FormBaseViewHolder {
    private FormView formView;

    public FormViewHolder(@NonNull View itemView) {
        super(itemView);
        formView = (FormView) itemView.findViewById(R.id.formView);
    }

    @Override
    public void bind(final FormBean bean) {
        super.bind(bean);
        formView.setFormValue(bean.getContent());
        formView.setFormTitle(bean.getName());
        formView.setIsRequired(bean.isRequired());

        // Types other than singleLine and multiLine leave the mode the recycled view already had.
        if (bean.getType() == FormBeanType.singleLine) {
            formView.setModel(0);
        } else if (bean.getType() == FormBeanType.multiLine) {
            formView.setModel(1);
        }

        // The bean itself is updated, so whoever holds it sees the typed text.
        formView.setOnTextChanged(new FormView.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                bean.setContent(text);
            }
        });

        formView.setType(0);
    }
}
