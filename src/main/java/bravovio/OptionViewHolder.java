/*
 * Shows one satisfaction option as a labelled check box and reports that label to the select
 * listener when it is tapped.
 */
package bravovio;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;

import dordetix.SatisfactionView;

public class OptionViewHolder extends BaseViewHolder<String> {

    private CheckBox checkBox;
    private SatisfactionView.SelectListener listener;

    public OptionViewHolder(@NonNull View itemView, SatisfactionView.SelectListener listener) {
        super(itemView);
        this.listener = listener;
        checkBox = itemView.findViewById(R.id.cb_satisfaction_level);
    }

    @Override
    public void bind(String data) {
        super.bind(data);
        checkBox.setText(data);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so the constructor must receive a
                // non-null one.
                listener.onOptionSelected(data);
            }
        });
    }
}
