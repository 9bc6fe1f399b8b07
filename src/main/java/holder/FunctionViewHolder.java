/*
 * Fills a function-panel tile's title and icon from a Function item. Type 1 items with neither a
 * title nor a logo get a built-in string and mipmap chosen by type id 100 to 104; other type 1
 * items override only the parts they supply; items of any other type copy title and logo straight
 * through.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.model.Function;

/**
 * 功能区的Holder
 */

public class FunctionViewHolder extends BindableViewHolder<Function> {

    private TextView titleView;
    private ImageView logoView;

    public FunctionViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.tvTitle);
        logoView = (ImageView)itemView.findViewById(R.id.ivLogo);
    }

    @Override
    public void bind(Function function) {
        super.bind(function);
        if (function.getType() == 1) {
            // Both conditions must hold; an item with only one of title or logo goes to the else
            // branch.
            if ((TextUtils.isEmpty(function.getTitle()) && function.getLogo() == null)) {
                // 强制选择默认id
                if (function.getTypeId() == 100) {
                    titleView.setText(R.string.ti_camera);
                    logoView.setImageResource(R.mipmap.session_image);
                } else if (function.getTypeId() == 101) {
                    titleView.setText(R.string.ti_video);
                    logoView.setImageResource(R.mipmap.session_camera);
                } else if (function.getTypeId() == 102) {
                    titleView.setText(R.string.ti_file);
                    logoView.setImageResource(R.mipmap.session_file);
                } else if (function.getTypeId() == 103) {
                    titleView.setText(R.string.ti_chat_over);
                    logoView.setImageResource(R.mipmap.session_chat_over);
                } else if (function.getTypeId() == 104) {
                    titleView.setText(R.string.ti_to_online);
                    logoView.setImageResource(R.mipmap.session_to_online);
                }
            } else {
                // A missing part keeps whatever the view showed before rather than being cleared.
                if (!TextUtils.isEmpty(function.getTitle())) {
                    titleView.setText(function.getTitle());
                }
                if (function.getLogo() != null) {
                    logoView.setImageDrawable(function.getLogo());
                }
            }
        } else {
            // Empty or null values are passed through unchanged here, unlike on the type 1 path.
            titleView.setText(function.getTitle());
            logoView.setImageDrawable(function.getLogo());
        }
    }
}
