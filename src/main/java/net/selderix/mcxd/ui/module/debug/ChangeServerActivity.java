/*
 * Lets the user pick a server from a list kept as a JSON string array in a plugin setting, with
 * the row matching the stored base URL marked. A tap is throttled and confirmed in a dialog, and
 * confirming records the row in selectedPos and asks the presenter to unbind the account. Only
 * when the presenter reports success through onUnBindSuccess does the chosen entry become the base
 * URL, both in MMKVHelper and in the Zennelia client. selectedPos must therefore be set before
 * unbind is called.
 */
package net.selderix.mcxd.ui.module.debug;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;

public class ChangeServerActivity extends MvpBaseActivity<ChangeServerPresenter> implements ChangeServerView {
    @BindView(R.id.lv)
    ListView lv;
    /**
     * Row chosen in the confirm dialog, which onUnBindSuccess reads later.
     */
    private int selectedPos;
    List<String> items;
    ChangeServerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_server;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String serversString = DataManager.getInstance().getPluginSettingString(114);
        items = new Gson().fromJson(serversString, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson returns null for a null or empty string, so an unset setting gives an empty list.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new ChangeServerAdapter(items, mContext);
        lv.setAdapter(adapter);
        String urlText = MMKVHelper.INSTANCE.getBaseUrl();
        urlText = urlText.replace("https://", "").replace("http://", "");
        // The first entry containing the URL is marked and the loop stops. Each entry that does
        // not match resets the mark to -1, so with no match no row is checked.
        for (int i = 0; i < adapter.getCount(); i++) {
            String sUrl = adapter.getItem(i);
            if (sUrl.contains(urlText)) {
                adapter.setSelectedIndex(i);
                adapter.notifyDataSetChanged();
                break;
            }
            adapter.setSelectedIndex(-1);
        }

        // A final local copy, so the click lambda refers to this adapter.
        final ChangeServerAdapter adapter = this.adapter;
        // throttleFirst drops further clicks within 300 ms of one that was handled, so a double
        // tap opens only one dialog.
        RxAdapterView.itemClicks(lv)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(position -> {
                    showAlertDialog(getString(R.string.option_changeServerTo) + adapter.getItem(position),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectedPos = position;
                                    mPresenter.unbind();
                                }
                            });
                });
    }

    private void showAlertDialog(String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(msg)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, listener)
                .show();
    }

    @Override
    public void onUnBindSuccess() {
        String sUrl = adapter.getItem(selectedPos);
        String url = sUrl.replace("/index.php", "");
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        // Both the persisted value and the live client are updated, so later requests and the next
        // launch use the same server.
        MMKVHelper.INSTANCE.setBaseUrl(url);
        Zennelia.getInstance().setBaseUrl(url);
    }
}
