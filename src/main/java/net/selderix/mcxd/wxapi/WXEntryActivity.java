/*
 * Shows a blank full-screen view and passes its launching intent to the WeChat API object from
 * AppInitHelper, which calls back onReq or onResp on this handler. onReq only logs the request.
 * onResp logs the response, posts an event on the RxBus and closes the activity.
 */
package net.selderix.mcxd.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wansir.lib.logger.Logger;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.util.RxBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置空界面
        setContentView(new View(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AppInitHelper.INSTANCE.getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.t("WX").i(baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.t("WX").i(String.format("%s,%s,%s", baseResp.errCode, baseResp.errStr, baseResp.getType()));
        // Subscribers get this event for every response, whatever errCode holds; errCode is only
        // logged above.
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_WX_SHARE_SUCCESS));

        // Closes the blank activity once the response is handled; without it the empty screen
        // would stay on top.
        finish();
    }
}
