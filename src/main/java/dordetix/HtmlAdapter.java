/*
 * Lists the li items of one parsed Html block with a single layout, giving each holder the item,
 * the shared Html and a 1-based number.
 */
package dordetix;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;
import com.tinet.spanhtml.bean.HtmlLi;

import bravovio.HtmlViewHolder;

public class HtmlAdapter extends BaseAdapter<HtmlLi, HtmlViewHolder> {

    private SessionClickListener clickListener;

    private Html html;

    public HtmlAdapter(SessionClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public HtmlViewHolder createViewHolder(View view, int viewType) {
        return new HtmlViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_receive_html_li;
    }

    public void setHtml(Html html) {
        // Does not notify the adapter, so it should be set before rows are bound or be followed by
        // a notify.
        this.html = html;
    }

    @Override
    public void onBindViewHolder(@NonNull HtmlViewHolder holder, int position) {
        HtmlLi htmlLi = getItem(position);
        // Replaces the base bind and bindPosition; position + 1 numbers rows from 1, so the first
        // item shows 1.
        holder.bind(htmlLi, html, position + 1);
    }
}
