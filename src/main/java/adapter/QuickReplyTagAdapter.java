/*
 * Supplies quick-reply tags to an AdapterView: each row shows the tag text, with the tag's color
 * string parsed as the background and a resource color used when the string is empty or cannot be
 * parsed. setTags swaps the list and triggers a redraw.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tinet.onlineservicesdk.R;
import com.tinet.oslib.model.bean.QuickReplyTagInfo;
import com.tinet.timclientlib.utils.TLogUtils;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.List;

import util.BackgroundUtils;

public class QuickReplyTagAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 before setTags; the list passed to setTags is kept by
     * reference.
     */
    private List<QuickReplyTagInfo> tags;

    public QuickReplyTagAdapter(Context context) {
        this.context =context;
        this.tags =new ArrayList<>();
    }

    public void setTags(List<QuickReplyTagInfo> tags) {
        this.tags =tags;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is not reused; every call inflates a new row.
        View v= LayoutInflater.from(context).inflate(R.layout.ti_session_robot_quick_reply_tag_item,null);
        TextView tv30Item=(TextView)v.findViewById(R.id.tv_quick_reply_item);
        QuickReplyTagInfo tagInfo =tags.get(i);
        tv30Item.setText(tagInfo.getText());
        if (TStringUtils.isNotEmpty(tagInfo.getBgColor())) {
            try {
                // For example "#1E88E5" parses, while "#12" makes Color.parseColor throw, and the
                // catch logs the error and applies the default tag color.
                BackgroundUtils.setBackgroundColor(tv30Item,Color.parseColor(tagInfo.getBgColor()));
            }catch (Exception e) {
                BackgroundUtils.setBackgroundColor(tv30Item,context.getColor(R.color.ti_quick_reply_tag_bg_color));
                TLogUtils.e(e.toString());
            }
        } else {
            BackgroundUtils.setBackgroundColor(tv30Item,context.getColor(R.color.ti_quick_reply_tag_bg_color));
        }
        return v;
    }
}
