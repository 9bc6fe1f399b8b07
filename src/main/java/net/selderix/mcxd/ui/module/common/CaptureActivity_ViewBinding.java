/*
 * Binds six required views found in a CaptureActivity's view tree into its fields, and unbind sets
 * them back to null. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set when it runs.
 */
package net.selderix.mcxd.ui.module.common;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.widget.AlphaStateImageView;

import net.selderix.mcxd.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // content is bound as a plain View with no class check; the other five are checked against the
    // given class and throw on a mismatch.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleTextView'", AppCompatTextView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_leftImage, "field 'backImageView'", AlphaStateImageView.class);
    target.btnAlbum = Utils.findRequiredViewAsType(source, R.id.btn_album, "field 'btnAlbum'", TextView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw IllegalStateException rather than null
    // the fields again.
    this.target = null;

    target.content = null;
    target.surfaceView = null;
    target.titleTextView = null;
    target.backImageView = null;
    target.btnAlbum = null;
    target.inputCode = null;
  }
}
