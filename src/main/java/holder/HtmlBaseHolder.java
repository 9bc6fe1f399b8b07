/*
 * Common base for holders of parsed Html parts. It keeps the session listener in a protected field
 * that subclasses use for link, question and video callbacks.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;

/**
 * ###html###
 * <p>
 * Html消息基础样式
 */

public class HtmlBaseHolder extends BaseHolder<Html> {

    protected SessionClickListener listener;


    public HtmlBaseHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView);
        this.listener = listener;
    }
}
