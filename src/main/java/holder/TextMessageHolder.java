/*
 * Binds a plain String into a single TextView, with no message model and no click handling.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;

public class TextMessageHolder extends BaseHolder<String> {
    private TextView textView;
    public TextMessageHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView);
        textView=itemView.findViewById(R.id.tvText);
    }

    @Override
    public void bind(String msg) {
        super.bind(msg);
        textView.setText(msg);
    }
}
