/*
 * Renders one hot-question row as a numbered label and routes taps to QuestionClickHandler. The
 * handler receives the adapter's full item list, fetched through ItemsProvider at tap time rather
 * than at bind time.
 */
package holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;

import adapter.HotQuestionAdapter;
import util.QuestionClickHandler;

public class HotQuestionViewHolder extends BaseViewHolder<String> {

    private TextView nameView;
    private SessionClickListener listener;
    private HotQuestionAdapter.ItemsProvider itemsProvider;

    public HotQuestionViewHolder(@NonNull View v, SessionClickListener listener, HotQuestionAdapter.ItemsProvider itemsProvider) {
        super(v);
        this.listener = listener;
        this.itemsProvider = itemsProvider;
        nameView = v.findViewById(R.id.tvName);
    }

    @Override
    public void bindPosition(final String s, int position) {
        super.bindPosition(s, position);
        // The listener is reset on every bind, so a recycled row reports the string it now shows.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionClickHandler.handle(itemsProvider.getItems(), listener, s);
            }
        });
        // Only the question text is tinted ti_dark, and the number prefix keeps the view's default
        // colour. For example, position 0 with "Refund" renders as "1.Refund" with just "Refund"
        // coloured.
        SpannableString spSubText = new SpannableString(s);
        spSubText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.ti_dark)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence name = TextUtils.concat((position + 1) + ".", spSubText);
        nameView.setText(name);
    }
}
