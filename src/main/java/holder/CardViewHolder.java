/*
 * Renders a card message from the JSON in its content: image, time, subtitle, description, price,
 * status and extra name/value lines shown through a CardExtraAdapter. bind chooses the adapter by
 * sender type, fills the views, then calls updateVisibility to hide empty views and any divider
 * that would frame nothing. With more than three extra lines, a 展开/收起 label switches between the
 * first three lines and all of them, and stores the choice on the item view's tag so a rebind
 * restores it. Label clicks also reach CardCallback; card clicks go to the session listener.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.TOSClientKit;
import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oslib.model.bean.CardInfo;
import com.tinet.oslib.model.message.OnlineMessage;
import com.tinet.oslib.model.message.content.OnlineServiceMessage;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.CardExtraAdapter;
import adapter.DefaultCardExtraAdapter;
import adapter.TypeTwoCardExtraAdapter;
import util.SenderStyleUtils;

public class CardViewHolder extends SessionViewHolder {

    private ImageView image;
    private ImageView expandIcon;
    private TextView orderNumber;
    private TextView time;
    private TextView subTitle;
    private TextView description;
    private TextView price;
    private TextView status;
    private TextView moreText;
    private RecyclerView recyclerView;
    /**
     * Replaced by a fresh instance on every bind, so a row never inherits a previous message's
     * extra lines.
     */
    private CardExtraAdapter adapter;
    private View cardLayout;
    private View topLine;
    private View bottomLine;
    /**
     * May be null, in which case label clicks skip the notification.
     */
    private CardCallback callback;

    public CardViewHolder(@NonNull View itemView, SessionClickListener listener, CardCallback callback) {
        super(itemView, listener);
        image = (ImageView) itemView.findViewById(R.id.img);
        expandIcon = (ImageView) itemView.findViewById(R.id.open);
        orderNumber = (TextView) itemView.findViewById(R.id.order_number);
        time = (TextView) itemView.findViewById(R.id.time);
        subTitle = (TextView) itemView.findViewById(R.id.subTitle);
        description = (TextView) itemView.findViewById(R.id.description);
        price = (TextView) itemView.findViewById(R.id.price);
        status = (TextView) itemView.findViewById(R.id.status);
        moreText = (TextView) itemView.findViewById(R.id.more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        cardLayout = itemView.findViewById(R.id.layout);
        topLine = itemView.findViewById(R.id.view_line_card_top);
        bottomLine = itemView.findViewById(R.id.view_line_card_bottom);
        this.callback = callback;
    }

    @Override
    public void bind(final OnlineMessage message) {
        super.bind(message);
        // Expansion state persists across rebinds on the item view's tag, which the label's click
        // listener below sets; with no tag the card starts collapsed.
        boolean isExtraInfoExpanded = false;
        Object object = itemView.getTag();
        try {
            if (object != null) {
                isExtraInfoExpanded = (Boolean) object;
            }
        } catch (Exception e) {
            // tag不是Boolean时按收起处理
        }

        try {
            final OnlineServiceMessage msg = message.getOnlineContent();
            SenderStyleUtils.applySenderStyle(itemView.getContext(), msg.getSenderType(), cardLayout);
            // Sender type 2 selects TypeTwoCardExtraAdapter; every other value uses the default
            // adapter.
            if (msg.getSenderType() == 2) {
                adapter = new TypeTwoCardExtraAdapter(listener);
            } else {
                adapter = new DefaultCardExtraAdapter(listener);
            }
            recyclerView.setAdapter(adapter);
            // Content must be a JSON object; a parse failure throws JSONException, which skips
            // everything after this point, including the click listeners and updateVisibility.
            CardInfo cardInfo = CardInfo.fromJson(new JSONObject(msg.getContent()));

            if (!TextUtils.isEmpty(cardInfo.getImg())) {
                image.setVisibility(View.VISIBLE);
                TOSClientKit.getImageLoader().loadImage(image, cardInfo.getImg(), R.drawable.ti_ic_load_default_image, R.drawable.ti_ic_load_default_image);
            } else {
                image.setVisibility(View.GONE);
            }
            time.setText(cardInfo.getTime());
            subTitle.setText(cardInfo.getSubTitle());
            description.setText(cardInfo.getDescription());
            price.setText(cardInfo.getPrice());
            // The label prefix is always added, but updateVisibility decides visibility from the
            // raw status value.
            status.setText("到货状态：" + cardInfo.getStatus());
            // Final so the label's click listener can reuse the full list after bind returns.
            final List<String> items = new ArrayList<>();
            // An empty extraInfo string clears the order number and hides the toggle without any
            // parsing.
            if(TStringUtils.isNotEmpty(cardInfo.getExtraInfo())){

                JSONArray extraInfoJson = new JSONArray(cardInfo.getExtraInfo());

                //隐藏“查看详情”，即扩展信息是空
                if (extraInfoJson.length() == 0) {
                    moreText.setText("");
                    orderNumber.setText("");
                    expandIcon.setVisibility(View.GONE);
                } else {
                    // Cleared first so a recycled row shows no stale number when the array has no
                    // 订单号 entry.
                    orderNumber.setText("");
                    for (int i = 0; i < extraInfoJson.length(); i++) {
                        JSONObject json = (JSONObject) extraInfoJson.get(i);
                        // getString throws JSONException when an entry lacks "name", which ends
                        // the bind; the value uses optString and falls back to an empty string.
                        if ("订单号".equals(json.getString("name"))) {
                            orderNumber.setText("订单号：" + json.optString("value"));
                        } else {
                            // Example: {"name":"颜色","value":"红"} becomes the line 颜色：红.
                            items.add(json.optString("name") + "：" + json.optString("value"));
                        }
                    }

                    if(items.size() == 0){
                        //扩展信息只有订单号
                        moreText.setText("");
                        expandIcon.setVisibility(View.GONE);
                    }else if (items.size() > 3) {
                        if (!isExtraInfoExpanded) {
                            adapter.replaceItems(limitToThree(items));
                            moreText.setText("展开");
                        } else {
                            adapter.replaceItems(items);
                            moreText.setText("收起");
                        }
                        expandIcon.setImageResource(isExtraInfoExpanded ? R.mipmap.darkup : R.mipmap.darkdown);
                        expandIcon.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setText("");
                        adapter.replaceItems(items);
                        expandIcon.setVisibility(View.GONE);
                    }
                }
            }else{
                moreText.setText("");
                orderNumber.setText("");
                expandIcon.setVisibility(View.GONE);
            }

            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current label decides the direction; an empty label matches neither
                    // branch, though the label is GONE then and gets no clicks.
                    if("展开".equals(moreText.getText())){
                        adapter.replaceItems(items);
                        itemView.setTag(true);
                        moreText.setText("收起");
                        expandIcon.setImageResource(R.mipmap.darkup);
                    }else if("收起".equals(moreText.getText())){
                        itemView.setTag(false);
                        adapter.replaceItems(limitToThree(items));
                        moreText.setText("展开");
                        expandIcon.setImageResource(R.mipmap.darkdown);
                    }
                    // Notified on every click after the toggle, whether or not the label changed.
                    if (callback != null) {
                        callback.onCardAction(message);
                    }
                }
            });

            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCardMessageClick(itemView, message);
                    }
                }
            });
            // Must run after the texts above are set, because it reads the current text of
            // orderNumber and moreText.
            updateVisibility(cardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateVisibility(CardInfo cardInfo) {
        orderNumber.setVisibility(orderNumber.getText().length() == 0 ? View.GONE : View.VISIBLE);
        time.setVisibility(TStringUtils.isEmpty(cardInfo.getTime()) ? View.GONE : View.VISIBLE);
        description.setVisibility(TStringUtils.isEmpty(cardInfo.getDescription()) ? View.GONE : View.VISIBLE);
        price.setVisibility(TStringUtils.isEmpty(cardInfo.getPrice()) ? View.GONE : View.VISIBLE);
        status.setVisibility(TStringUtils.isEmpty(cardInfo.getStatus()) ? View.GONE : View.VISIBLE);
        moreText.setVisibility(moreText.getText().length() == 0 ? View.GONE : View.VISIBLE);
        // Keyed on the raw string, so an extraInfo holding an empty JSON array still leaves the
        // list visible.
        recyclerView.setVisibility(TStringUtils.isEmpty(cardInfo.getExtraInfo()) ? View.GONE : View.VISIBLE);

        // The top divider shows only when the order number or the time is shown; the bottom one
        // only when the status or the toggle label is.
        topLine.setVisibility((orderNumber.getVisibility() == View.GONE)
                && (time.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);

        bottomLine.setVisibility((status.getVisibility() == View.GONE)
                && (moreText.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);

    }

    /**
     * Returns a new list with the first three entries; callers reach it only with more than three
     * items, and a list of fewer than three would throw IndexOutOfBoundsException.
     */
    private List<String> limitToThree(List<String> items) {
        List<String> newItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            newItems.add(items.get(i));
        }
        return newItems;
    }

    /**
     * Receives the card message each time its expand or collapse label is clicked.
     */
    public interface CardCallback {
        void onCardAction(final OnlineMessage message);
    }
}
