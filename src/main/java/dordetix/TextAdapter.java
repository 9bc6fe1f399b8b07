/*
 * Lists plain strings in a single card text layout, giving each holder the session click listener.
 */
package dordetix;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;

import bravovio.TextViewHolder;

public class TextAdapter extends BaseAdapter<String, TextViewHolder> {

    private SessionClickListener clickListener;

    public TextAdapter(SessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public TextViewHolder createViewHolder(View view, int viewType) {
        return new TextViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_card_tv;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // Unlike the base adapter, only bind is called; bindPosition is skipped.
        holder.bind(getItem(position));
    }
}
