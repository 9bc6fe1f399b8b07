/*
 * Builds a native staff dashboard that Flutter embeds as a platform view. The constructor inflates
 * the layout, binds views and runs onCreate. onCreate hides the content, configures the chart and
 * click handlers, attaches a presenter and starts a load. The presenter calls back onLoad,
 * onDataLoad and onComplete: the first and last toggle the swipe spinner, and onDataLoad fills
 * today's figures, the turnover curve, the rank list, totals and commission progress. Scroll
 * position is reported to FlutterProductMethodCallHandle, and two detail screens open in
 * CommonActivity with a fragment id and title in a bundle.
 */
package net.selderix.mcxd.ui.module.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.UserCenterDataResponse;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.common.CommonActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterProductMethodCallHandle;
import net.selderix.mcxd.util.DimensionUtils;

import unnamed.PlatformViewHelper;

/**
 * Serves both as the PlatformView whose getView Flutter displays and as the UserCenterView the
 * presenter reports to.
 */
public class UserCenter implements PlatformView,UserCenterView {

    private UserCenterPresenter mPresenter;
    private View view;
    private BinaryMessenger messenger;
    @BindView(R.id.staff_look_detail)
    TextView lookDetail;
    @BindView(R.id.staff_look_detail_title)
    TextView lookDetailTitle;
    @BindView(R.id.staff_accumulated_working_days)
    TextView staffWorkingDays;
    @BindView(R.id.staff_accumulated_order_numbers)
    TextView staffOrderNumbers;
    @BindView(R.id.staff_accumulated_salesofgoods)
    TextView staffSalesofgoods;
    @BindView(R.id.staff_accumulated_turnover)
    TextView staffTurnover;
    @BindView(R.id.staff_accumulated_actually_charged)
    TextView staffActuallyCharged;
    @BindView(R.id.staff_accumulated_dayily_expenses)
    TextView staffDayilyExpenses;
    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.staff_commission_goal)
    TextView staffCommissionGoal;
    @BindView(R.id.staff_commission_goal_hint)
    TextView staffCommissionGoalHint;
    @BindView(R.id.staff_commission_today)
    TextView staffCommissionToday;
    @BindView(R.id.staff_turnover_today)
    TextView staffTurnoverToday;
    @BindView(R.id.staff_turnover_today_title)
    TextView staffTurnoverTodayTitle;
    @BindView(R.id.staff_rank_today)
    TextView staffRankToday;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rank_head_layout)
    RelativeLayout rankHeadLayout;
    @BindView(R.id.rank_list_gap)
    View rankGap;
    @BindView(R.id.lv)
    WithoutScrollListView lv;
    /**
     * Replaced by a new adapter on each load that has rank entries.
     */
    EmployeeRankAdapter mAdapter;
    @BindView(R.id.content)
    ScrollView mContent;
    private Context context;
    @BindView(R.id.commission_type)
    TextView commissionType;

    @BindView(R.id.rank_champion)
    TextView rankChampion;

    @BindView(R.id.staff_commission_month_layout)
    RelativeLayout staffCommissionMonthLayout;
    @BindView(R.id.staff_commission_goal_layout)
    LinearLayout staffCommissionGoalLayout;
    @BindView(R.id.staff_commission_month)
    TextView staffCommissionMonth;
    @BindView(R.id.staff_commission_finish_value)
    TextView staffCommissionFinishValue;
    @BindView(R.id.progress_divider)
    View progressDivider;
    @BindView(R.id.commission_gap)
    View commissionGap;

    private Map params;


    public UserCenter(Context context, BinaryMessenger messenger, Map params) {
        this.messenger = messenger;
        this.params = params;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_user_center, null, false);
        // Binding must happen before onCreate because initViews and onDataLoad use the bound
        // fields.
        ButterKnife.bind(this, view);
        onCreate();
    }

    private void onCreate() {
        // Stays hidden until onDataLoad receives non-null user center data, so a half-filled
        // screen is never shown.
        mContent.setVisibility(View.GONE);

        initViews();
        mPresenter = new UserCenterPresenter();
        // Attaching before loadData gives the presenter a view to call when the request subscribes
        // and responds.
        mPresenter.attach(this);
        mPresenter.loadData();

        FlutterProductMethodCallHandle.getFlutterScrollState(mContent);

        mContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is converted to dp. Past 400 dp the state becomes true, and it becomes
                // false only at exactly 0. Between those values the last reported state is kept:
                // scrolling to 450 dp reports true, and coming back to 200 dp still leaves it true
                // until the top is reached.
                if (DensityUtil.px2dip(context,scrollY)>400){
                    FlutterProductMethodCallHandle.setScrollState(true);
                }
                if (DensityUtil.px2dip(context,scrollY)==0){
                    FlutterProductMethodCallHandle.setScrollState(false);
                }
            }
        });
    }



    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {

    }


    @Override
    public void onInputConnectionLocked() {
        PlatformViewHelper.unlockInputConnection(this);

    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformViewHelper.disposeView(this);

    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
        PlatformViewHelper.attachView(this,flutterView);

    }

    @Override
    public void onFlutterViewDetached() {
        PlatformViewHelper.lockInputConnection(this);

    }

    /**
     * Makes the chart display-only, with no touch, zoom, legend or description. It also wires
     * pull-to-refresh, the two detail screens and the champion icon.
     */
    public void initViews() {
        //设置X轴样式
        chart.getXAxis().setDrawGridLines(false);
        //设置背景颜色
        chart.setDrawGridBackground(false);
        //背景颜色
        chart.setGridBackgroundColor(Color.WHITE);
        //触摸
        chart.setTouchEnabled(false);
        //双击缩放
        chart.setDoubleTapToZoomEnabled(false);

        chart.setDragEnabled(true);

        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);

        chart.getLegend().setEnabled(false);
        chart.setNoDataTextColor(context.getResources().getColor(R.color.gray64));
        chart.setNoDataText(context.getString(R.string.public_no_data));
        chart.setNoDataTextColor(ContextCompat.getColor(context, R.color.light_gray));
        //设置图表描述
        chart.getDescription().setText("");
        //点击选中抬头的标签
        chart.setHighlightPerTapEnabled(false);
        //Y轴左标签样式及其绑定值

        final YAxis yAxisLeft = chart.getAxisLeft();
        // Lets the Y range follow the data instead of being pinned at zero, so a curve of values
        // far from zero still uses the height.
        yAxisLeft.setStartAtZero(false);
        yAxisLeft.setDrawAxisLine(false);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);

        chart.getXAxis().setDrawAxisLine(false);
        //X轴显示位置
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        //X轴个数
        chart.getXAxis().setLabelCount(16);

        // A pull reloads through the presenter, which clears earlier subscriptions before sending
        // the new request.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData();
            }
        });
        //查看详情
        lookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonActivity.class);
                // A new-task flag is required when startActivity is called on a context that is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("COMMON_FRAGMENT_ID", 774);
                // Passes the title currently shown, which onDataLoad picks from the commission
                // type. TurnoverFragment compares this title to choose its adapter mode.
                bundle.putString("COMMON_TITLE", lookDetailTitle.getText().toString());
                intent.putExtra("EXTRA_BUNDLE", bundle);
                context.startActivity(intent);
            }
        });
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_rank_champion);
        // setCompoundDrawables uses the drawable's own bounds, so they are set first, here at 15
        // by 12.5 dp converted to px.
        drawable.setBounds(0, 0, (int) DimensionUtils.dip2px(15), (int) DimensionUtils.dip2px(12.5f));
        rankChampion.setCompoundDrawables(drawable, null, null, null);

        staffCommissionMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("COMMON_FRAGMENT_ID", 777);
                // The 30-day commission screen always gets the same fixed title, unlike the
                // turnover detail.
                bundle.putString("COMMON_TITLE", context.getString(R.string.option_pushMoneyIn30Days));
                intent.putExtra("EXTRA_BUNDLE", bundle);
                context.startActivity(intent);
            }
        });
    }

    public static Context getContext(UserCenter userCenter) {
        return userCenter.context;
    }
    public static UserCenterPresenter getPresenter(UserCenter userCenter){
        return userCenter.mPresenter;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onDataLoad(UserCenterDataResponse response) {
        UserCenterDataResponse.UserCenter data = response.getUserCenter();
        // Without user center data nothing is updated, and the content keeps its earlier
        // visibility.
        if (data == null)
            return;
        mContent.setVisibility(View.VISIBLE);
        staffCommissionToday.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.commission_today),
                PrecisionAndStrategy.getPRICE(), true));
        staffTurnoverToday.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.turnover_today),
                PrecisionAndStrategy.getPRICE(), true));

        staffRankToday.setText(String.valueOf(data.rank_today));

        List<Entry> entries = new ArrayList<>();
        List<Float> turnoverList = data.turnover_list;
        // Points are numbered from x = 1. For example, turnover_list [5, 8, 2] gives points (1,5),
        // (2,8) and (3,2). A null or empty list produces an empty data set.
        if (turnoverList != null && turnoverList.size() > 0){
            for (int i = 0, size = data.turnover_list.size(); i < size; i++) {
                Entry entry = new Entry(i + 1, data.turnover_list.get(i));
                entries.add(entry);
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //      设置曲线的颜色
        dataSet.setColor(Color.RED);
        dataSet.setFillColor(Color.RED);
//      设置折线上是否显示数值
        dataSet.setDrawValues(false);
//        设置圆点是否显示
        dataSet.setDrawCircles(false);
//        设置填充显示
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_red));
        dataSet.setHighlightEnabled(false);
        dataSet.setLineWidth(1);
        dataSet.setDrawCircleHole(false);

        // Clearing before setData makes a refresh replace the previous curve, and each load
        // replays a one-second animation on both axes.
        chart.clear();
        chart.animateXY(1000, 1000);
        chart.setData(new LineData(dataSet));

        ArrayMap<String, String> rankList = data.rank_list;
        // Each rank map entry becomes a key/value tuple in the map's iteration order. The value
        // "none" is swapped for the localized none text.
        List<Tuple2<String, String>> list = new ArrayList<>(rankList == null ? 0 : rankList.size());
        if (rankList != null) {
            for (Map.Entry<String, String> e : rankList.entrySet()) {
                String strValue = e.getValue().equals("none") ? context.getString(R.string.public_none) : e.getValue();
                Tuple2<String, String> tuple = new Tuple2<>(e.getKey(), strValue);
                list.add(tuple);
            }
        }
        // The rank header and gap show only when there is at least one entry. The list view itself
        // is left as it is.
        boolean hasRanks = list.size() > 0;
        rankHeadLayout.setVisibility(hasRanks ? View.VISIBLE : View.GONE);
        rankGap.setVisibility(hasRanks ? View.VISIBLE : View.GONE);
        if (hasRanks) {
            mAdapter = new EmployeeRankAdapter(list, context, R.layout.item_employee_rank);
            lv.setAdapter(mAdapter);
            // Disabled so the embedded rows do not respond to taps.
            lv.setEnabled(false);
        }
        UserCenterDataResponse.Total total = data.total;
        // Totals are written only when present, so a response without them keeps the previous
        // figures.
        if (total != null) {
            staffWorkingDays.setText(String.valueOf(total.day_total));
            staffOrderNumbers.setText(String.valueOf(data.total.doc_total));
            staffSalesofgoods.setText(String.valueOf(data.total.goods_total));
            staffTurnover.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.total.order_total),
                    PrecisionAndStrategy.getPRICE(), true));
            staffActuallyCharged.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.total.income_total),
                    PrecisionAndStrategy.getPRICE(), true));
            staffDayilyExpenses.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.total.expenditure_total),
                    PrecisionAndStrategy.getPRICE(), true));
        }

        // Decides between the goal, month and progress block and the plain business-volume labels.
        boolean hasCommission = response.hasCommission();

        if(hasCommission){
            staffCommissionGoalLayout.setVisibility(View.VISIBLE);
            staffCommissionMonthLayout.setVisibility(View.VISIBLE);
            commissionGap.setVisibility(View.VISIBLE);

            staffCommissionMonth.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.commission_sum),
                    PrecisionAndStrategy.getPRICE(), true));
            staffCommissionFinishValue.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(data.turnover_sum),
                    PrecisionAndStrategy.getPRICE(), true));

            List<Integer> commissionThreshold = response.commissionThreshold;
            // Threshold index 0 becomes maxTarget and index 1 becomes minTarget. With one value
            // both are equal, and with none both are 0. The branches below treat index 0 as the
            // first bar and index 1 as the next.
            int maxTarget = 0;
            if(commissionThreshold != null && commissionThreshold.size() > 0){
                maxTarget = commissionThreshold.get(0);
            }
            int minTarget = maxTarget;
            if(commissionThreshold != null && commissionThreshold.size() > 1){
                minTarget = commissionThreshold.get(1);
            }
            int target = 0;
            String hint = context.getString(R.string.user_beforeTarget);
            progressDivider.setVisibility(View.GONE);
            // Worked case with thresholds [1000, 3000]. A turnover_sum of 3500 gives the
            // over-target hint with target 3000. A sum of 2000 gives the middle hint with target
            // 3000 and the divider shown. A sum of 500 keeps the before-target hint with target
            // 1000.
            if (data.turnover_sum >= minTarget) {
                hint = context.getString(R.string.user_overTarget);
                target = minTarget;
            } else if(data.turnover_sum < minTarget && data.turnover_sum >= maxTarget){
                // The middle hint is the literal "1" followed by the localized get-target text.
                hint = "1" + context.getString(R.string.user_getTarget);
                target = minTarget;
                progressDivider.setVisibility(View.VISIBLE);
            } else {
                target = maxTarget;
            }

            staffCommissionGoal.setText(String.valueOf(target));
            // Progress is turnover_sum as a percentage of the chosen target, truncated to int.
            progressBar.setProgress((int) (data.turnover_sum / target * 100));
            staffCommissionGoalHint.setText(hint);

            String commissionTypeText;
            // A time of "day" uses the daily tip. "week" formats the weekly tip with accountday
            // parsed as an integer. Any other value, including null, takes the monthly branch. If
            // accountday fails to parse or format, the tip is used without formatting.
            if(TextUtils.equals(response.commissionType.time, "day")) {
                commissionTypeText = context.getString(R.string.public_closeAccountDayTip);
            }else if(TextUtils.equals(response.commissionType.time, "week")){
                try{
                    commissionTypeText = String.format(context.getString(R.string.public_closeAccountWeekTip), Integer.valueOf(response.commissionType.accountday));
                }catch (Exception e){
                    commissionTypeText = context.getString(R.string.public_closeAccountWeekTip);
                }
            }else{
                try{
                    commissionTypeText = String.format(context.getString(R.string.public_closeAccountMonthTip), Integer.valueOf(response.commissionType.accountday));
                }catch (Exception e){
                    commissionTypeText = context.getString(R.string.public_closeAccountMonthTip);
                }
            }
            commissionType.setText(commissionTypeText);

            String today;
            String inMonth;
            // A name of goods_quantity picks the sales labels, and income picks the
            // actual-gathering labels. Any other name falls back to business volume. The month
            // label chosen here becomes the title passed to the turnover detail screen.
            if(response.commissionType.name.equals("goods_quantity")){
                today = context.getString(R.string.staff_sales_today);
                inMonth = context.getString(R.string.staff_nearly_30_day_sales);
            }else if(response.commissionType.name.equals("income")){
                today = context.getString(R.string.user_actrualGatheringToday);
                inMonth = context.getString(R.string.user_actrualGatheringIn30Days);
            } else {
                today = context.getString(R.string.public_businessVolumeToday);
                inMonth = context.getString(R.string.public_businessVolumeIn30Days);
            }
            staffTurnoverTodayTitle.setText(today);
            lookDetailTitle.setText(inMonth);
        } else {
            staffCommissionGoalLayout.setVisibility(View.GONE);
            staffCommissionMonthLayout.setVisibility(View.GONE);
            commissionGap.setVisibility(View.GONE);

            // Without commission the type text is cleared and both titles go back to the
            // business-volume labels.
            commissionType.setText("");
            staffTurnoverTodayTitle.setText(R.string.public_businessVolumeToday);
            lookDetailTitle.setText(R.string.public_businessVolumeIn30Days);
        }

        // Each load scrolls back to the top of the content.
        mContent.smoothScrollTo(0, 0);
    }

    @Override
    public void onComplete() {
        // Ends the spinner that onLoad started when the request subscribed.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(CharSequence message) {

    }


}
