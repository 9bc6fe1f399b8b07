/*
 * Search screen whose entries come from the shared search configuration; its right title action
 * reloads the country number list from the network. On success, the loaded map is saved as area
 * code info and turned into the config's initial list. The screen is then refreshed, and an event
 * is posted for the customer area code update. On failure, the progress indicator is hidden and
 * the message is shown as a toast.
 */
package net.selderix.mcxd.ui.module.product.create;

import com.zennelia.multilanguage.RefreshLanguageListener;
import com.zennelia.multilanguage.manager.LanguageManager;
import com.zennelia.multilanguage.utils.KeyWordHelperKt;
import com.zennelia.multilanguage.utils.UpdateLangUtil;
import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;

import android.widget.Toast;

import java.util.Map;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.DataUtils;
import net.selderix.mcxd.util.RxBus;

import org.jetbrains.annotations.NotNull;

public class ChooseDataActivity extends SearchActivity<Object> {

    @Override
    public void getData(int pageNumber) {

    }

    @Override
    public SearchConfig getConfig() {
        return SearchDataManager.getInstance().getConfig();
    }

    @Override
    public void rightTitleClick() {
        showProgress(false);
        new Zennelia.ParamsBuilder().build();
        LanguageManager.refreshLanguageCountryNumberFormNet(new RefreshLanguageListener() {
            @Override
            public void refreshSuccess() {
                hideProgress();
                // The map is read from the local language string store under the key built from
                // the current local language and "CountryNumber".
                Map<String, String> map = LanguageManager.sharedPrefStringRepository.getStrings(KeyWordHelperKt.getSaveKeyWord(UpdateLangUtil.getLocalLanguage(), "CountryNumber"));
                MMKVHelper.INSTANCE.saveAreaCodeInfo(map);
                SearchDataManager.getInstance().getConfig().setInitList(DataUtils.mapToList(map, KeyValue.class));
                refreshWithData();
                RxBus.getInstance().post(new BaseEvent(Event.EVENT_UPDATE_CUSTOMER_AREA_CODE));
            }

            @Override
            public void refreshFailed(@NotNull String msg) {
                hideProgress();
                Toast.makeText(ChooseDataActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, DataManager.getInstance().getLanguage());
    }
}
