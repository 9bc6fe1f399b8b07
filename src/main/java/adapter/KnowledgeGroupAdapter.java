/*
 * Lists group names as strings and gives each new KnowledgeGroupViewHolder the click listener plus
 * a provider that reads items2 when asked. Because the provider returns the field at call time, a
 * later setItems is seen by holders that already exist.
 */
package adapter;

import android.view.View;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.OnlineKnowledgeItem;

import java.util.List;

import holder.KnowledgeGroupViewHolder;

public class KnowledgeGroupAdapter extends BaseListAdapter<String, KnowledgeGroupViewHolder> {

    private SessionClickListener clickListener;

    public KnowledgeGroupAdapter(SessionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds only the most recently created holder; each createViewHolder call replaces it.
     */
    private KnowledgeGroupViewHolder holder;
    /**
     * Knowledge items shared by every row; null until setItems is called.
     */
    private List<OnlineKnowledgeItem> items2;

    @Override
    public KnowledgeGroupViewHolder createViewHolder(View view, int viewType) {
        holder = new KnowledgeGroupViewHolder(view, clickListener, new KnowledgeItemsProvider() {
            @Override
            public List<OnlineKnowledgeItem> getItems() {
                return items2;
            }
        });
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_robot_group_question;
    }

    public void setItems(List<OnlineKnowledgeItem> items2) {
        this.items2 = items2;
    }

    /**
     * Supplies the current knowledge items to the view holder.
     */
    public interface KnowledgeItemsProvider{
        List<OnlineKnowledgeItem> getItems();
    }

}
