/*
 * Renders the parsed pieces of an HTML message as list rows. getItemViewType picks a row layout
 * from the runtime class of each Html item, and createViewHolder builds the matching holder from
 * that same layout id. Text lists, links, knowledge entries and any unrecognised piece share the
 * text layout, while images, videos and ordered or unordered lists get their own and line breaks
 * get an empty row. Every holder receives the constructor's SessionClickListener. The item click
 * and long-click callbacks are attached to each row view and read the listener fields only when
 * the event fires, so they can be set after rows exist.
 */
package adapter;

import holder.HtmlAudioViewHolder;
import holder.HtmlFileViewHolder;
import holder.HtmlImageViewHolder;
import holder.HtmlListViewHolder;
import holder.HtmlTextViewHolder;
import holder.HtmlVideoViewHolder;
import holder.HtmlViewHolder;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.spanhtml.bean.Html;
import com.tinet.spanhtml.bean.HtmlBr;
import com.tinet.spanhtml.bean.HtmlImage;
import com.tinet.spanhtml.bean.HtmlKnowledge;
import com.tinet.spanhtml.bean.HtmlLink;
import com.tinet.spanhtml.bean.HtmlOl;
import com.tinet.spanhtml.bean.HtmlTextList;
import com.tinet.spanhtml.bean.HtmlUl;
import com.tinet.spanhtml.bean.HtmlVideo;

public class HtmlAdapter extends BaseListAdapter<Html, HtmlViewHolder> {

    /**
     * Both item callbacks are optional and null-checked when the gesture happens, so leaving one
     * unset just makes that gesture do nothing here.
     */
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener clickListener;
    private SessionClickListener sessionClickListener;


    public HtmlAdapter(SessionClickListener sessionClickListener) {
        this.sessionClickListener = sessionClickListener;


    }

    @Override
    public int getItemViewType(int position) {
        // Default for any Html subtype not matched below, so unknown pieces still render as text.
        int resId = R.layout.frg_session_receive_html_text;
        Html html = getItem(position);
        if (html instanceof HtmlTextList) {
            resId = R.layout.frg_session_receive_html_text;
        } else if (html instanceof HtmlLink) {
            resId = R.layout.frg_session_receive_html_text;
        } else if (html instanceof HtmlKnowledge) {
            resId = R.layout.frg_session_receive_html_text;
        } else if (html instanceof HtmlImage) {
            resId = R.layout.frg_session_receive_html_image;
        } else if (html instanceof HtmlVideo) {
            resId = R.layout.frg_session_receive_html_video;
        } else if (html instanceof HtmlOl) {
            resId = R.layout.frg_session_receive_html_ol;
        } else if (html instanceof HtmlUl) {
            resId = R.layout.frg_session_receive_html_ol;
        } else if (html instanceof HtmlBr) {
            // A line break has no content of its own, so it maps to the empty layout, which
            // createViewHolder pairs with the base HtmlViewHolder.
            resId = R.layout.frg_session_html_empty;
        }
        return resId;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public HtmlViewHolder createViewHolder(View view, int viewType) {
        // Stays null only for a view type no branch matches; each layout that getItemViewType can
        // return has a branch.
        HtmlViewHolder holder = null;
        if (viewType == R.layout.frg_session_receive_html_text) {
            holder = new HtmlTextViewHolder(view, sessionClickListener);
        } else if (viewType == R.layout.frg_session_receive_html_video) {
            holder = new HtmlVideoViewHolder(view, sessionClickListener);
        } else if (viewType == R.layout.frg_session_receive_html_file) {
            holder = new HtmlFileViewHolder(view, sessionClickListener);
        } else if (viewType == R.layout.frg_session_receive_html_audio) {
            holder = new HtmlAudioViewHolder(view, sessionClickListener);
        } else if (viewType == R.layout.frg_session_receive_html_image) {
            holder = new HtmlImageViewHolder(view, sessionClickListener);
        } else if (viewType == R.layout.frg_session_receive_html_ol) {
            holder = new HtmlListViewHolder(view, sessionClickListener);
        } else if (viewType == R.layout.frg_session_html_empty) {
            holder = new HtmlViewHolder(view, sessionClickListener);
        }
        // Attached to the row view of every created holder, whatever its layout, after the holder
        // constructor has run.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick2();
                }
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still run.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick2();
                }
            }
        });
        return holder;

    }
    /**
     * Neither callback carries a position or item, so a receiver only learns that some row was
     * long-pressed or clicked.
     */
    public interface OnItemLongClickListener {
        public void onLongClick2();
    }
    public interface OnItemClickListener {
        public void onClick2();
    }

}
