/*
 * Country picker built on the letter-search SearchActivity, which reads its configuration from the
 * SearchDataManager singleton. Its right title action refetches country names for the current
 * language and stores them through MMKVHelper. It then turns the map into CountryAreaBean entries
 * that replace the config's initial list, redraws the list and posts EVENT_UPDATE_CUSTOMER_COUNTRY
 * on RxBus.
 */
package net.selderix.mcxd.ui.module.customer;

import com.zennelia.multilanguage.RefreshLanguageListener;
import com.zennelia.multilanguage.manager.LanguageManager;
import com.zennelia.multilanguage.utils.KeyWordHelperKt;
import com.zennelia.multilanguage.utils.UpdateLangUtil;
import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.RxBus;

import org.jetbrains.annotations.NotNull;

public class ChooseCountryActivity extends SearchActivity<Object> {

    @Override
    public SearchConfig getConfig() {
        return SearchDataManager.getInstance().getConfig();
    }


    @Override
    public void rightTitleClick() {
        // The progress indicator is hidden in both refreshSuccess and refreshFailed.
        showProgress(false);
        new Zennelia.ParamsBuilder().build();
        LanguageManager.refreshLanguageCountryFormNet(new RefreshLanguageListener() {
            @Override
            public void refreshSuccess() {
                hideProgress();
                // The names are read back from the language repository under a key built from the
                // local language and the word Country.
                Map<String, String> countryMap = LanguageManager.sharedPrefStringRepository.getStrings(KeyWordHelperKt.getSaveKeyWord(UpdateLangUtil.getLocalLanguage(), "Country"));
                MMKVHelper.INSTANCE.saveCountryInfo(countryMap);
                List<CountryAreaBean> countryAreaBeanList= toCountryAreaList(countryMap);
                //动态修改国家数据源
                SearchDataManager.getInstance().getConfig().setInitList(countryAreaBeanList);
                // The config's list is replaced before refreshWithData, so the redraw uses the new
                // countries.
                refreshWithData();
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_UPDATE_CUSTOMER_COUNTRY));
            }

            @Override
            public void refreshFailed(@NotNull String throwable) {
                hideProgress();
            }
        }, DataManager.getInstance().getLanguage());
    }

    @Override
    public void getData(int page) {

    }

    /**
     * 将Map转为List
     */
    private List<CountryAreaBean> toCountryAreaList(Map<String, String> map) {
        // Produces one bean per map entry, in the map's iteration order. Each bean gets 0L as its
        // first argument, the map key and value as its second and third, and an empty fourth. An
        // empty map yields an empty list.
        List<CountryAreaBean> result = new ArrayList<>();
        for (Map.Entry<String, String> next : map.entrySet()) {
            result.add(new CountryAreaBean(0L, next.getKey(), next.getValue(), ""));
        }
        return result;
    }
}
