/*
 * Shows a list of plain strings as card-text rows. Every position reports the same dark card-text
 * layout as its view type. Each holder is built with the shared SessionClickListener, and binding
 * hands the string at that position to its holder.
 */
package adapter;

import holder.CardTextViewHolder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;

public class CardTextAdapter extends BaseListAdapter<String, CardTextViewHolder> {

    private SessionClickListener clickListener;

    public CardTextAdapter(SessionClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public CardTextViewHolder createViewHolder(View view, int viewType) {
        return new CardTextViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_card_tv_dark;
    }

    @Override
    public void onBindViewHolder(@NonNull CardTextViewHolder holder, int position) {
        holder.bind(getItem(position));
    }
}
