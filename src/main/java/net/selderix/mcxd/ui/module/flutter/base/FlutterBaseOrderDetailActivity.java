package net.selderix.mcxd.ui.module.flutter.base;

import android.view.View;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lnet/selderix/mcxd/ui/module/flutter/base/FlutterBaseOrderDetailActivity;", "T", "Lnet/selderix/mcxd/ui/module/flutter/base/BasePresenter;", "Lnet/selderix/mcxd/ui/module/flutter/base/FlutterBaseMvpActivity;", "()V", "app_domesticRelease"})
public abstract class FlutterBaseOrderDetailActivity<T extends BasePresenter> extends FlutterBaseMvpActivity<T> {
    private HashMap viewCache;

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
