/*
 * Renders a "click" title row from a JSON bean. bind reads the nested "click" object's "content",
 * shows it with a "#" prefix, and makes the title tappable so the same text goes to the session
 * listener as a question request. Missing keys or empty content leave the view unchanged, and JSON
 * errors are only printed.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.timclientlib.utils.TStringUtils;

import org.json.JSONObject;

/**
 * 分会话title
 * 示例：
 * <bean>
 * <click>
 * <content><![CDATA[猜你想问]]></content>
 * </click>
 * </bean>
 */

public class ClickTitleHolder extends BaseHolder<JSONObject> {

    private final TextView titleText;
    /**
     * Receives the question text on tap. It is called without a null check, so a non-null listener
     * must be passed in.
     */
    private SessionClickListener listener;

    public ClickTitleHolder(@NonNull View itemView, SessionClickListener listener) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.tvClickTitle);
        this.listener = listener;
    }

    @Override
    public void bind(JSONObject jsonObject) {
        super.bind(jsonObject);

        if (jsonObject != null && jsonObject.has("click")) {
            try {
                jsonObject = jsonObject.getJSONObject("click");

                if (jsonObject.has("content")) {
                    final String content = jsonObject.optString("content");
                    if (TStringUtils.isNotEmpty(content)) {
                        // For content "abc" the row shows "#abc", while the listener still
                        // receives the plain "abc".
                        titleText.setText("#" + content);
                        titleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.onQuestionRequest(content);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
