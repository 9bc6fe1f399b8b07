/*
 * Connects eleven views of WebActivity to its fields, among them a web view of the SDK class
 * imported here rather than android.webkit.WebView, and releases them on unbind. The one-argument
 * constructor looks in the activity's window; the other takes any root. Unbind can be called once,
 * after which the activity holds none of the views.
 */
package net.selderix.mcxd.ui.module.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.widget.AlphaStateImageView;
import com.tencent.smtt.sdk.WebView;
import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.webview.BackForwardLayout;

/**
 * Binds the web view, its toolbar and buttons, the progress bar and the back/forward bar; a
 * missing id or a view of another type throws at bind time.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // The view under this id must be an instance of the imported WebView class; a platform
    // android.webkit.WebView there would fail the type check.
    target.webkit = Utils.findRequiredViewAsType(source, R.id.webkit, "field 'webkit'", WebView.class);
    // Only a ViewGroup is required here, so any layout type under this id passes.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ViewGroup.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_leftImage, "field 'backImageView'", AlphaStateImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTextView'", AppCompatTextView.class);
    target.stateButton = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'stateButton'", StateButton.class);
    // btnSave is bound as a FrescoImageView, so the view under this id must be that image view,
    // not a button widget.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", FrescoImageView.class);
    target.deliveryShareImageView = Utils.findRequiredViewAsType(source, R.id.img_share_delivery, "field 'deliveryShareImageView'", ImageView.class);
    target.iconMore = Utils.findRequiredViewAsType(source, R.id.ic_more, "field 'iconMore'", IconTextView.class);
    // The toolbar is bound as a plain RelativeLayout, while its back image and title are bound
    // above under their own ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.backForwardLayout = Utils.findRequiredViewAsType(source, R.id.layout_back_forward, "field 'backForwardLayout'", BackForwardLayout.class);
  }

  /**
   * CallSuper: overriding subclasses must call this so the eleven fields are nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webkit = null;
    target.parent = null;
    target.backImageView = null;
    target.titleTextView = null;
    target.stateButton = null;
    target.btnSave = null;
    target.deliveryShareImageView = null;
    target.iconMore = null;
    target.toolbar = null;
    target.progressBar = null;
    target.backForwardLayout = null;
  }
}
