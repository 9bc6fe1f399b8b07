/*
 * Screen with three buttons: one logs in with a typed token, one opens the server switch screen,
 * and one opens a Flutter debugger. The login click passes the token to SwitchStaffHelper.login
 * and then requests a mask token. Whether that request succeeds or fails, the flow ends in toMain.
 * toMain notifies the Flutter handler and replaces this screen with MainActivity.
 */
package net.selderix.mcxd.secret

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import butterknife.BindView
import com.jakewharton.rxbinding2.view.RxView
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.helper.SwitchStaffHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.util.RxUtils

class SecretDoorActivity : BaseActivity() {

    @BindView(R.id.btn_change_env)
    lateinit var changeEnvButton: Button

    @BindView(R.id.btn_login)
    lateinit var loginButton: Button

    @BindView(R.id.edt_token)
    lateinit var tokenEditText: EditText

    @BindView(R.id.btn_flutter_test)
    lateinit var flutterTestButton: Button

    override fun getLayoutId(): Int {
        return R.layout.activity_secret_door
    }


    /**
     * CheckResult is suppressed because the Disposables returned by these subscribe calls are not
     * kept.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxView.clicks(loginButton).subscribe {
            SwitchStaffHelper.login(tokenEditText.text.toString(), 0, 0, true)
            Zennelia.Account().getMaskToken(Zennelia.ParamsBuilder().build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe({
                        // Only a successful response stores the mask token. The error branch still
                        // navigates, so the login flow does not stall.
                        DataManager.getInstance().setMaskToken(it.token, true)
                        toMain()
                    }, {
                        toMain()
                    })

        }
        RxView.clicks(changeEnvButton).subscribe {
            FlutterJumpHelper.jumpChangeServer(mContext)
        }
        RxView.clicks(flutterTestButton).subscribe {
            FlutterJumpHelper.jumpFlutterDebugger(mContext)
        }
    }

    private fun toMain() {
        // Flutter is notified before MainActivity starts. If the handler is null, nothing is
        // notified.
        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.notifySecretModeLogin()

        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen, so pressing back from MainActivity does not return here.
        finish()
    }


}
