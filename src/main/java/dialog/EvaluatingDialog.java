/*
 * Bottom-placed satisfaction survey dialog built from an Investigation. It shows a
 * resolved/unresolved toggle, one row per rated option with a star bar and selectable labels, and
 * an optional remark field. Star changes and label checks write into the shared evaluations map,
 * keyed by option name; each entry is a JSON object holding name, star and, once a label is
 * toggled, a label array. Submitting assembles accessId, visitorId, remark, solve state and the
 * collected options into one JSON object and hands it to the listener, whose callback switches the
 * view to a success or failure hint.
 */
package dialog;

import adapter.BaseRecyclerAdapter;

import base.BaseViewHolder;
import base.Callbacks;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.adapter.decoration.GridLayoutManagerDecoration;
import com.tinet.oskit.widget.TiRatingBar;
import com.tinet.oslib.OnlineServiceClient;
import com.tinet.oslib.model.bean.Investigation;
import com.tinet.oslib.model.bean.InvestigationContentOptions;
import com.tinet.oslib.model.bean.InvestigationContentOptionsStar;
import com.tinet.oslib.model.bean.InvestigationStar;
import com.tinet.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluatingDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Supplies the welcome text, remark settings, star descriptions and option rows. It is read by
     * initViews, the rating listener and submitEvaluation.
     */
    private Investigation investigation;

    private ImageView resolveImage;
    private TextView welcomeText;

    private EditText remarkInput;

    private RecyclerView optionList;
    /**
     * Holds the rows for the investigation options. It is filled only when isStarsComplete holds.
     */
    private GroupAdapter optionAdapter;
    private EvaluatingListener listener;

    //是否解决问题 0 未处理，1 已解决，2 未解决
    private int solveState = 0;

    private ImageView unresolveImage;

    /**
     * Per-option answers keyed by option name. An entry appears only after that option's rating
     * bar reports a change, so unrated options are left out of the submitted options array.
     */
    private Map<String, JSONObject> evaluations = new HashMap<>();

    /**
     * submitLayout and contentScroll hold the form. submitHintLayout, submitText and submitIcon
     * show the result of a submit.
     */
    private LinearLayout submitLayout, submitHintLayout;
    private NestedScrollView contentScroll;
    private TextView submitText;
    private ImageView submitIcon;

    public EvaluatingDialog(Investigation investigation, EvaluatingListener listener) {
        this.listener = listener;
        this.investigation = investigation;
    }

    /**
     * True only when there is at least one star level and one option, and the first option carries
     * at least as many star entries as there are levels. Example: with levels 1 to 5, a first
     * option with 5 entries passes and one with 4 fails. Only the first option is checked.
     */
    private boolean isStarsComplete() {
        boolean result = false;
        if (null != investigation
                && null != investigation.getStar()
                && investigation.getStar().size() > 0
                && null != investigation.getContent()
                && null != investigation.getContent().getOptions()
                && investigation.getContent().getOptions().size() > 0) {
            result = true;
        }

        if (result) {
            InvestigationContentOptions first = investigation.getContent().getOptions().get(0);
            if (null == first.getStar() || first.getStar().size() < investigation.getStar().size()) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_evaluating_v2;
    }

    @Override
    public Placement getPlacement() {
        return Placement.bottom;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public void initViews(View parent) {
        optionList = parent.findViewById(R.id.rv_evaluating_group);
        optionAdapter = new GroupAdapter();
        optionList.setAdapter(optionAdapter);

        // The same spacing dimension is used for the label grid inside each row.
        final int span = getResources().getDimensionPixelSize(R.dimen.ti_msg_msg_span);
        optionList.addItemDecoration(new GridLayoutManagerDecoration(span));

        optionList.setHasFixedSize(true);
        optionList.setNestedScrollingEnabled(false);


        parent.findViewById(R.id.ivClose)
                .setOnClickListener(this::onCloseClicked);

        // Without complete star data the option list stays empty, so no ratings can be given and
        // the submitted options array is empty.
        if (isStarsComplete()) {
            if (null != investigation) {
                optionAdapter.replaceItems(investigation.getOptions());
            }
        }
        welcomeText = parent.findViewById(R.id.tv_evaluating_welcome);
        welcomeText.setText(investigation.getWelcome());
        resolveImage = parent.findViewById(R.id.iv_evaluating_resolve_img);
        resolveImage.setOnClickListener(this);
        unresolveImage = parent.findViewById(R.id.iv_evaluating_un_resolve_img);
        unresolveImage.setOnClickListener(this);

        remarkInput = parent.findViewById(R.id.et_evaluating_input_content);
        // A remark flag of 1 shows the input and any other value hides it. The field's text is
        // still sent as remark either way.
        remarkInput.setVisibility(investigation.getRemark() == 1 ? View.VISIBLE : View.GONE);
        if (TStringUtils.isNotEmpty(investigation.getRemarkContent())) {
            remarkInput.setHint(investigation.getRemarkContent());
        }

        // Clears answers from an earlier view creation so stale ratings are not submitted.
        evaluations.clear();

        parent.findViewById(R.id.tvSubmit).setOnClickListener(this);
        submitHintLayout = parent.findViewById(R.id.ll_submit_hint);
        // The result hint stays hidden until a submit callback arrives.
        submitHintLayout.setVisibility(View.GONE);

        submitLayout = parent.findViewById(R.id.ll_submit);
        contentScroll = parent.findViewById(R.id.srv_content);

        submitLayout.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.VISIBLE);

        submitIcon = parent.findViewById(R.id.iv_submit_icon_hint);
        submitText = parent.findViewById(R.id.tv_submit_text_hint);

        LinearLayout resolveViewLayout = parent.findViewById(R.id.ll_resolve_view);
        // The resolved/unresolved row shows only when the solve-state setting's enabled value is
        // 1.
        resolveViewLayout.setVisibility(investigation.getChatSatisSolveState().getEnabled() == 1 ? View.VISIBLE : View.GONE);

        // Defaults the choice to resolved, so solveState becomes 1. A solve value is therefore
        // sent even if the user never taps or the row is hidden.
        markResolved();

        remarkInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Scrolls to a large offset so the end of the content stays in view while typing.
                contentScroll.scrollTo(0, 100000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The close icon is handled separately by onCloseClicked.
        int id = v.getId();
        if (id == R.id.iv_evaluating_resolve_img) {
            markResolved();
        } else if (id == R.id.iv_evaluating_un_resolve_img) {
            markUnresolved();
        } else if (id == R.id.tvSubmit) {
            submitEvaluation();
        }
    }

    /**
     * Tells the listener the survey was abandoned, then dismisses. Nothing is submitted.
     */
    private void onCloseClicked(View v) {
        if (null != listener) {
            listener.cancelEvaluating();
        }
        dismiss();
    }

    /**
     * Greys the other icon and loads the highlighted one through Glide. The two mark methods are
     * the only places that change solveState from its initial 0.
     */
    private void markResolved() {
        unresolveImage.setImageResource(R.mipmap.ti_unresolved_grey);

        Glide.with(getActivity())
                .load(R.mipmap.ti_resolved_yellow)
                .into(resolveImage);
        solveState = 1;
    }

    private void markUnresolved() {
        resolveImage.setImageResource(R.mipmap.ti_resolved_grey);
        Glide.with(getActivity())
                .load(R.mipmap.ti_unresolved_yellow)
                .into(unresolveImage);
        solveState = 2;
    }

    /**
     * Builds the payload but leaves sending to the listener; with no listener nothing happens.
     * Options follow the order of investigation.getOptions(), not the order in which they were
     * rated, and unrated options are skipped. Example: with options A, B and C where only C and
     * then A were rated, options becomes [A, C].
     */
    private void submitEvaluation() {
        try {
            JSONObject args = new JSONObject();
            args.put("accessId", OnlineServiceClient.getAccessId());
            args.put("visitorId", OnlineServiceClient.getCurrentUserInfo().getVisitorId());
            args.put("remark", remarkInput.getText().toString());
            List<InvestigationContentOptions> list = investigation.getOptions();

            // A solveState of 0 means untouched, so solve is omitted. After initViews the value is
            // already 1.
            if (solveState > 0) {
                args.put("solve", solveState);
            }
            JSONArray options = new JSONArray();
            if (null != list) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject obj = evaluations.get(list.get(i).getName());
                    if (null != obj) {
                        options.put(obj);
                    }
                }
            }
            args.put("options", options);
            if (null != listener) {
                listener.submitEvaluating(args, new Callbacks.ResultCallback() {
                    @Override
                    public void onError(String msg) {
                        // On failure the form stays visible so the user can retry, and the hint
                        // shows the returned message.
                        submitHintLayout.setVisibility(View.VISIBLE);
                        submitText.setText(msg);
                        submitIcon.setImageResource(R.mipmap.ti_submit_fail);
                        submitLayout.setVisibility(View.VISIBLE);
                        contentScroll.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        // On success the form is hidden and only the thank-you hint remains. The
                        // dialog stays open until it is closed.
                        submitHintLayout.setVisibility(View.VISIBLE);
                        submitText.setText("感谢您的评价，祝您生活愉快！");
                        submitIcon.setImageResource(R.mipmap.ti_submit_success);
                        submitLayout.setVisibility(View.GONE);
                        contentScroll.setVisibility(View.GONE);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hooks for the owner: cancelEvaluating fires on close. submitEvaluating receives the built
     * JSON and a callback that drives the result hint.
     */
    public interface EvaluatingListener {
        void cancelEvaluating();

        /**
         * 提交评价
         */
        void submitEvaluating(JSONObject args, Callbacks.ResultCallback listener);
    }


    public class GroupAdapter extends BaseRecyclerAdapter<InvestigationContentOptions, GroupViewHolder> {

        private GroupAdapter() {
        }

        @Override
        public GroupViewHolder createViewHolder(View view, int viewType) {
            return new GroupViewHolder(view);
        }

        /**
         * Returns the row layout id as the view type for every position, so there is a single row
         * type.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.dlg_evaluating_v2_group_item;
        }
    }

    /**
     * One option row with a title, star bar, level description and label grid. Its selectedLabels
     * list belongs to the row and is cleared whenever the rating changes.
     */
    public class GroupViewHolder extends BaseViewHolder<InvestigationContentOptions> {

        private final TextView titleText;
        private final TiRatingBar ratingBar;
        private final RecyclerView labelList;
        private LabelAdapter labelAdapter;
        private final TextView ratingDesc;

        @Override
        public void bind(InvestigationContentOptions item) {
            super.bind(item);
            // The listener is reattached on every bind so it captures the item currently bound.
            ratingBar.setOnRatingChangeListener(new TiRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float rating) {
                    //评分等级文字
                    List<InvestigationStar> investigationStars = investigation.getStar();
                    // Shows the description of the level whose star value equals the whole-number
                    // rating. With no match, or an empty description, the previous text stays.
                    int size = investigationStars.size();
                    for (int i = 0; i < size; i++) {
                        InvestigationStar investigationStar = investigationStars.get(i);
                        if (investigationStar.getStar() == (int) rating) {
                            String desc = investigationStar.getDesc();
                            if (TStringUtils.isNotEmpty(desc)) {
                                ratingDesc.setText(desc);
                            }
                        }
                    }

                    if (null != item) {
                        List<InvestigationContentOptionsStar> stars = item.getStar();
                        // Star entries are read at rating minus one, so rating 3 reads entry 2,
                        // whose tab bar becomes the label set. Resetting also drops this row's
                        // earlier label choices.
                        List<String> tabs = stars.get(((int) rating) - 1).getTabBar();
                        resetLabels(item.getName(), tabs);


                        try {
                            // A fresh object replaces any earlier one for this option. Labels
                            // chosen under a previous rating are therefore gone until the user
                            // checks one again.
                            JSONObject option = new JSONObject();
                            option.put("name", item.getName());
                            option.put("star", (int) rating);

                            evaluations.put(item.getName(), option);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            if (null != item) {
                titleText.setText(item.getName());
                // The bar's size equals the option's number of star entries.
                ratingBar.setStar(item.getStar().size());
            }
        }

        /**
         * Holds this row's checked labels in the order they were checked. syncLabels writes them
         * out as the label array.
         */
        private List<String> selectedLabels = new ArrayList<>();

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.ti_evaluating_option_title);
            ratingBar = itemView.findViewById(R.id.ti_evaluating_rating_bar);
            labelList = itemView.findViewById(R.id.ti_rv_evaluating_label);
            labelAdapter = new LabelAdapter();
            labelList.setAdapter(labelAdapter);
            // Takes the spacing from the outer dialog's resources, because the holder is an inner
            // class.
            final int span = EvaluatingDialog.this.getResources().getDimensionPixelSize(R.dimen.ti_msg_msg_span);
            labelList.addItemDecoration(new GridLayoutManagerDecoration(span));

            ratingDesc = itemView.findViewById(R.id.ti_evaluating_rating_desc);
        }

        private void resetLabels(String name, List<String> labels) {
            selectedLabels.clear();
            labelAdapter.bindLabels(name, labels);
        }

        public class LabelAdapter extends BaseRecyclerAdapter<String, LabelAdapter.LabelViewHolder> {
            private String optionName;

            private LabelAdapter() {
            }

            /**
             * Remembers which option the labels belong to, so syncLabels can find the matching
             * evaluations entry, then replaces the items.
             */
            public void bindLabels(String name, List<String> labels) {
                this.optionName = name;
                super.replaceItems(labels);

                if (null != holder) {
                    holder.bindText(name);
                }
            }

            /**
             * Keeps only the most recently created holder.
             */
            private LabelViewHolder holder = null;
            @Override
            public LabelViewHolder createViewHolder(View view, int viewType) {
                holder = new LabelViewHolder(view);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                return R.layout.dlg_evaluating_item;
            }

            public class LabelViewHolder extends BaseViewHolder {
                private CheckBox checkBox;

                public LabelViewHolder(@NonNull View itemView) {
                    super(itemView);
                    checkBox = itemView.findViewById(R.id.cbItem);
                }

                public void bindText(String optionName) {
                }

                public void bindLabel(String label) {
                    super.bind(label);

                    // The listener is removed before setChecked, so restoring state on a recycled
                    // view does not fire onCheckedChanged and change selectedLabels.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(selectedLabels.contains(label));
                    checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                            onCheckedChanged(label, buttonView, isChecked));

                    checkBox.setText(label);
                }

                @Override
                public void bind(Object item) {
                    bindLabel((String) item);
                }

                /**
                 * Adds or removes the label, then rewrites the whole label array.
                 */
                private void onCheckedChanged(String label, CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedLabels.add(label);
                    } else {
                        selectedLabels.remove(label);
                    }

                    syncLabels();
                }

                private void syncLabels() {
                    // Labels are recorded only when a rating entry exists for the option; until
                    // then the selection stays local to the row. Example: rating 4 and then
                    // checking two labels gives name, star 4 and a label array holding both, in
                    // the order checked.
                    JSONObject evaluationOption = evaluations.get(optionName);
                    if (null != evaluationOption) {
                        try {
                            JSONArray ja = new JSONArray();
                            for (int i = 0; i < selectedLabels.size(); i++) {
                                ja.put(selectedLabels.get(i));
                            }
                            evaluationOption.put("label", ja);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }

}
