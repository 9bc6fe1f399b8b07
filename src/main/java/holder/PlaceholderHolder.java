/*
 * Holds a placeholder row. The constructor finds its text view, and bindWithPrevious is overridden
 * to do nothing, so binding leaves the row as laid out.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.message.OnlineMessage;

/**
 * 占位
 */

public class PlaceholderHolder extends MessageHolder {
    private TextView textView;

    public PlaceholderHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView, listener);
        textView = itemView.findViewById(R.id.tvText);
    }

    @Override
    public void bindWithPrevious(OnlineMessage onlineMessage, OnlineMessage onlineMessage1) {
    }
}
