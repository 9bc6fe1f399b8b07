/*
 * Lists JSON knowledge entries with one layout, giving each holder the session click listener.
 */
package dordetix;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;

import org.json.JSONObject;

import bravovio.KnowledgeViewHolder;

public class KnowledgeAdapter extends BaseAdapter<JSONObject, KnowledgeViewHolder> {

    private SessionClickListener clickListener;

    public KnowledgeAdapter(SessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public KnowledgeViewHolder createViewHolder(View view, int viewType) {
        return new KnowledgeViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_item_knowledge_click;
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, int position) {
        // Keeps the base behaviour, which calls bind and then bindPosition with the item at this
        // position.
        super.onBindViewHolder(holder, position);
    }
}
