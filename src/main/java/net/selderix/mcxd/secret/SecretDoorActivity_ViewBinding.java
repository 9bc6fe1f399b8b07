/*
 * Binds a SecretDoorActivity's token field and three buttons to their views by id through
 * ButterKnife, and clears them again on unbind. The one-argument constructor looks the views up
 * under the window's decor view, so the activity's content view must already be set. Each lookup
 * throws if the id is missing or the view has a different type.
 */
package net.selderix.mcxd.secret;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class SecretDoorActivity_ViewBinding implements Unbinder {
  private SecretDoorActivity target;

  @UiThread
  public SecretDoorActivity_ViewBinding(SecretDoorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretDoorActivity_ViewBinding(SecretDoorActivity target, View source) {
    this.target = target;

    target.tokenEditText = Utils.findRequiredViewAsType(source, R.id.edt_token, "field 'tokenEditText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
    target.changeEnvButton = Utils.findRequiredViewAsType(source, R.id.btn_change_env, "field 'changeEnvButton'", Button.class);
    target.flutterTestButton = Utils.findRequiredViewAsType(source, R.id.btn_flutter_test, "field 'flutterTestButton'", Button.class);
  }

  @Override
  public void unbind() {
    SecretDoorActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tokenEditText = null;
    target.loginButton = null;
    target.changeEnvButton = null;
    target.flutterTestButton = null;
  }
}
