/*
 * Text view that holds its text content in a field and, whenever that content is non-empty, marks
 * itself selected and tells a listener through a Handler message. Setting empty content cancels
 * any pending message and clears the selection.
 */
package net.selderix.mcxd.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyPasswordTextView extends TextView {

    private String content = "";
    private OnMyTextChangedListener onMyTextChangedListener;
    /**
     * Created with no Looper argument, so messages run on the thread that built the view. The
     * listener receives content as it stands when the message is handled, not as it was when the
     * message was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyPasswordTextView.this.setSelected(true);
            if(onMyTextChangedListener != null){
                onMyTextChangedListener.textChanged(content);
            }
        };
    };

    public String getTextContent() {
        return content;
    }

    public void setTextContent(String content) {
        this.content = content;
        // Each non-empty call queues one more message, so quick successive calls can notify the
        // listener several times.
        if(!TextUtils.isEmpty(content))
            handler.sendEmptyMessage(0);
        else {
            handler.removeMessages(0);
            MyPasswordTextView.this.setSelected(false);
        }
    }

    public void setOnMyTextChangedListener(OnMyTextChangedListener li) {
        this.onMyTextChangedListener = li;

    }

    public interface OnMyTextChangedListener {
        void textChanged(String content);
    }

    public MyPasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
