package net.selderix.mcxd.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.CompositeDisposable;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseView;
import net.selderix.mcxd.util.T;

/**
 * Base of the helpers that ask with a dialog and then run requests: they keep their requests in
 * mSubscriptions, show a progress dialog while one runs, and toast errors. clear() cancels the
 * requests and closes the dialogs, for the owner's onDestroy.
 */
public class BaseHttpDialog implements BaseView {

    protected Context mContext;
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();
    protected AlertDialog mDialog;
    private ProgressDialog progressDialog;

    public BaseHttpDialog(Context context) {
        this.mContext = context;
    }

    private boolean isFinishing() {
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }

    @Override
    public void showProgress() {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getString(R.string.public_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(CharSequence message) {
        T.showLong(message);
    }

    public void clear() {
        mSubscriptions.clear();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
