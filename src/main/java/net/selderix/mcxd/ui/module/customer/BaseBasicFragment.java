/*
 * Shared base for customer-information fragments that holds up to four custom category attributes,
 * plus helpers for currency, overdraft and country fields. onViewCreated records the host's edit
 * flag and the configured currency list, which chooseCurrencyType and setOverDraft later read.
 * initCustomerAttrView sets up each category row so that a tap opens a single-choice dialog. The
 * pick is written into the row's EditText and into the customerCatNAttr field chosen by indexCat,
 * and the dialog's positive button clears both. Country names are resolved from
 * countryAreaBeanList, which updateCountryInfo loads from DataCenterManager.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.CountryAreaBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.ChooseType;
import net.selderix.mcxd.bean.CurrencyBean;
import net.selderix.mcxd.bean.MicroCompany;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.dialog.MoneyValueFilter;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.chooseType.ChooseTypeActivity;
import net.selderix.mcxd.util.JsonUtils;

public abstract class BaseBasicFragment extends BaseFragment implements OnBasicInformationUpdate {
    /**
     * Current selection for category rows 1 to 4. Each is null until a choice is made and again
     * after the clear button, and only the dialog in showBrandAttrChoosePop writes them.
     */
    AttrDetail customerCat1Attr;
    AttrDetail customerCat2Attr;
    AttrDetail customerCat3Attr;
    AttrDetail customerCat4Attr;
    /**
     * Copy of the host's mEdit flag taken in onViewCreated; it stays false when the host is some
     * other activity. The fromEdit() method reads the same flag at call time instead.
     */
    protected boolean fromEdit = false;
    protected ArrayList<CurrencyBean> currencyList;
    protected List<ChooseType> chooseTypes;
    /**
     * Code of the selected currency. It starts empty rather than null because chooseCurrencyType
     * calls equals on it, so no entry is marked until it is set.
     */
    protected String currency = "";
    protected List<CountryAreaBean> countryAreaBeanList;
    @BindView(R.id.line_client_cat1)
    View lineClientCat1;
    @BindView(R.id.tv_client_cat1)
    TextView tvClientCat1;
    @BindView(R.id.et_client_cat1)
    EditText etClientCat1;
    @BindView(R.id.layout_client_cat1)
    LinearLayout layoutClientCat1;
    @BindView(R.id.line_client_cat2)
    View lineClientCat2;
    @BindView(R.id.tv_client_cat2)
    TextView tvClientCat2;
    @BindView(R.id.et_client_cat2)
    EditText etClientCat2;
    @BindView(R.id.layout_client_cat2)
    LinearLayout layoutClientCat2;
    @BindView(R.id.line_client_cat3)
    View lineClientCat3;
    @BindView(R.id.tv_client_cat3)
    TextView tvClientCat3;
    @BindView(R.id.et_client_cat3)
    EditText etClientCat3;
    @BindView(R.id.layout_client_cat3)
    LinearLayout layoutClientCat3;
    @BindView(R.id.line_client_cat4)
    View lineClientCat4;
    @BindView(R.id.tv_client_cat4)
    TextView tvClientCat4;
    @BindView(R.id.et_client_cat4)
    EditText etClientCat4;
    @BindView(R.id.layout_client_cat4)
    LinearLayout layoutClientCat4;

    private MicroCompany microCompany;
    private Staff staff;
    private String searchName;

    public void setMicroCompany(MicroCompany microCompany) {
        this.microCompany = microCompany;
    }

    public MicroCompany getMicroCompany() {
        return microCompany;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public BaseBasicFragment() {
    }

    public void updateCountryInfo() {
        countryAreaBeanList = DataCenterManager.INSTANCE.getCountryArray().all();
    }

    /**
     * Linear scan comparing keys with TextUtils.equals, so a null key matches a bean whose key is
     * null. It returns the first match's name, or an empty string when nothing matches.
     * countryAreaBeanList must have been filled by updateCountryInfo first.
     */
    public String queryCountryNameByKey(String key) {
        for (CountryAreaBean countryAreaBean : countryAreaBeanList) {
            if (TextUtils.equals(countryAreaBean.getKey(), key)) {
                return countryAreaBean.getName();
            }
        }
        return "";
    }


    /**
     * 获取金钱对应的BigDecimal
     */
    public BigDecimal getOverDraft(String value) {
        // Null or empty input, and any text that Double.parseDouble rejects, all yield zero. The
        // value passes through a double, so "12.50" becomes 12.5 and "1e3" becomes 1000.0.
        BigDecimal big = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(value)) {
            try {
                big = BigDecimal.valueOf(Double.parseDouble(value));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return big;
    }

    public boolean fromEdit() {
        if (getContext() instanceof CustomerCreateActivity) {
            return ((CustomerCreateActivity) getContext()).mEdit;
        }
        return false;
    }


    /**
     * 选择币种
     */
    public void chooseCurrencyType(){
        // Does nothing when no currencies are configured. Otherwise the reused chooseTypes list is
        // cleared and rebuilt on each call, marking only the entry whose code equals currency. It
        // is then passed as JSON to ChooseTypeActivity along with EVENT_SELECT_CURRENCY_TYPE.
        if(currencyList != null && currencyList.size() > 0){
            if(chooseTypes == null){
                chooseTypes = new ArrayList<>();
            }
            chooseTypes.clear();
            for (CurrencyBean currencyBean : currencyList) {
                chooseTypes.add(new ChooseType(currencyBean.getName(), null, currency.equals(currencyBean.getCode()), currencyBean.getCode()));
            }
            ChooseTypeActivity.startActivity(getContext(), JsonUtils.getInstance().objectToJson(chooseTypes),getString(R.string.quote_currency),Event.EVENT_SELECT_CURRENCY_TYPE);
        }
    }



    /**
     * 设置透支
     * @param tvOverDraft tv透支
     * @param layoutOverDraft layout透支
     */
    public void setOverDraft(TextView tvOverDraft, View layoutOverDraft) {
        // The overdraft row shows only when not editing, plugin 165 is off and plugin 193 is on.
        // Because fromEdit is set in onViewCreated, a call made before then sees false.
        layoutOverDraft.setVisibility(!fromEdit && !DataManager.getInstance().getPluginStatus(165) && DataManager.getInstance().getPluginStatus(193) ? View.VISIBLE : View.GONE);

        limitEditText(tvOverDraft);
    }

    /**
     * 限制输入框最多保留两位小数
     */
    public void limitEditText(TextView textView) {
        // setFilters replaces any filters already on the view. The MoneyValueFilter set here caps
        // input at two decimal places.
        textView.setInputType(8194);
        textView.setFilters(new InputFilter[]{(new MoneyValueFilter()).setDecimal(2)});

    }

    public void checkVatSuccess(boolean result) {

    }

    public void updateMicroCompanyInfo(MicroCompany company) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The edit flag and the currency list are captured once, here. Later changes in the host
        // are not reflected in these fields.
        if (getContext() instanceof CustomerCreateActivity) {
            fromEdit = ((CustomerCreateActivity) getContext()).mEdit;

        }
        currencyList = DataManager.getInstance().getConfig().getCurrencyList();
    }

    /**
     * 自定义属性选择
     */
    public void initCustomerAttrView(Tuple2<String, List<AttrDetail>> attrDetailsTuple, View line, View attrLayout, EditText et, TextView tv, int indexCat) {
        List<AttrDetail> attrDetailList = attrDetailsTuple._2;
        // A null or empty list hides both the divider and the row and attaches no listeners.
        // Otherwise the row's label comes from the tuple's first element.
        if (attrDetailList == null || attrDetailList.isEmpty()) {
            line.setVisibility(View.GONE);
            attrLayout.setVisibility(View.GONE);
        } else {
            tv.setText(attrDetailsTuple._1);
            // Tapping the field or anywhere on its row opens the same chooser, and indexCat
            // decides which category slot a pick is stored in.
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAttrChoosePop(BaseBasicFragment.this, attrDetailsTuple._2, et, indexCat);
                }
            });
            attrLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAttrChoosePop(BaseBasicFragment.this, attrDetailsTuple._2, et, indexCat);
                }
            });
        }
    }


    /**
     * Static entry point that forwards to the private dialog builder on the given fragment.
     */
    public static void showAttrChoosePop(BaseBasicFragment fragment, List<AttrDetail> attrDetailList, EditText et, int indexCat) {
        fragment.showBrandAttrChoosePop(attrDetailList, et, indexCat);
    }

    private void showBrandAttrChoosePop(List<AttrDetail> attrDetailList, EditText et, int indexCat) {
        // Item labels are the attribute names in list order, so the dialog's which index maps
        // straight back into attrDetailList.
        String[] brandStrArr = new String[attrDetailList.size()];
        for (int i = 0; i < attrDetailList.size(); i++) {
            brandStrArr[i] = attrDetailList.get(i).getName();
        }
        // A checked item of -1 opens the list with nothing preselected. Choosing an item writes
        // its name into the field, stores it in the slot for indexCat and dismisses the dialog;
        // values of indexCat outside 1 to 4 change only the text. The negative button leaves
        // everything as it is.
        new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(brandStrArr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AttrDetail attrDetail = attrDetailList.get(which);
                        et.setText(attrDetail.getName());
                        switch (indexCat) {
                            case 1:
                                customerCat1Attr = attrDetail;
                                break;
                            case 2:
                                customerCat2Attr = attrDetail;
                                break;
                            case 3:
                                customerCat3Attr = attrDetail;
                                break;
                            case 4:
                                customerCat4Attr = attrDetail;
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (indexCat) {
                            case 1:
                                customerCat1Attr = null;
                                break;
                            case 2:
                                customerCat2Attr = null;
                                break;
                            case 3:
                                customerCat3Attr = null;
                                break;
                            case 4:
                                customerCat4Attr = null;
                                break;
                        }
                        et.setText("");
                    }
                })
                .show();
    }

}
