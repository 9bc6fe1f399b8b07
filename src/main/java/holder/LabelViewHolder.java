/*
 * Shows one LabeInfo as a plain text row by writing its name into tvText after the base bind.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oslib.model.bean.LabeInfo;

public class LabelViewHolder extends BaseViewHolder<LabeInfo> {

    private TextView textView;

    public LabelViewHolder(@NonNull View v) {
        super(v);
        textView = (TextView) v.findViewById(R.id.tvText);
    }

    @Override
    public void bind(LabeInfo labeInfo) {
        super.bind(labeInfo);
        textView.setText(labeInfo.getName());
    }
}
