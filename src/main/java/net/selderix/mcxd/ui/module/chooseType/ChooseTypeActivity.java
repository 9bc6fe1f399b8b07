/*
 * Shows a list of choices decoded from a JSON string that the launching intent carries. When a row
 * is tapped, it posts that row's position on RxBus under an event code the caller supplies, then
 * closes. Callers should open it through startActivity, which sets all three extras. The receiver
 * listens for that code and maps the position back to its own list. The fields toolbar and
 * recyclerView are injected by the generated ChooseTypeActivity_ViewBinding.
 */
package net.selderix.mcxd.ui.module.chooseType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.ChooseType;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxBus;

/**
 * Des 选择类型
 */
public class ChooseTypeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChooseTypeAdapter adapter;
    private List<ChooseType> chooseTypeList;
    /**
     * These three constants are the intent extra keys that startActivity writes and onCreate and
     * the click handler read back.
     */
    public static final String FROM_DATA = "from_data";
    public static final String TITLE = "title";
    public static final String EVENT_CODE = "event_code";

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_customer_type;
    }

    /**
     * The choices travel as a JSON string, so the caller serialises its ChooseType list before the
     * call and decides which event code the result is posted under.
     */
    public static void startActivity(Context context, String fromData, String title, int eventCode) {
        Intent intent = new Intent(context, ChooseTypeActivity.class);
        intent.putExtra(FROM_DATA, fromData);
        intent.putExtra(TITLE, title);
        intent.putExtra(EVENT_CODE, eventCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra(FROM_DATA);
        // The list order here fixes the row positions reported on selection. It must match the
        // order the caller used to build the JSON.
        chooseTypeList = JsonUtils.getInstance().json2ObList(data, ChooseType.class);
        initAdapter();
        // The title is set after the adapter is attached. It comes from the same intent, so a
        // missing extra leaves it null.
        toolbar.setTitle(getIntent().getStringExtra(TITLE));
    }

    private void initAdapter() {
        adapter = new ChooseTypeAdapter(this, chooseTypeList);
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(this, R.color.line)));
        adapter.setOnClickListener(new ChooseTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ChooseType item, int position) {
                // Only the position is posted, not the item. For example, tapping the third row
                // sends 2 with the caller's code. The code falls back to
                // EVENT_SELECT_CUSTOMER_TYPE only if the intent has no EVENT_CODE extra.
                RxBus.getInstance().post(new BaseEvent<Integer>(getIntent().getIntExtra(EVENT_CODE, Event.EVENT_SELECT_CUSTOMER_TYPE), position));
                // The screen closes right after posting, so each launch yields at most one
                // selection event.
                finish();
            }
        });

        recyclerView.setAdapter(adapter);
    }
}
