/*
 * Base for fragment dialogs. Subclasses supply a layout id, wire its views in initViews, and may
 * override the width, height, placement and outside-cancel hooks. onCreate sets a no-title style,
 * and onCreateView inflates the layout and hands the root to initViews. onStart runs once the
 * dialog window exists; it reads the hooks and writes gravity, width and height into the window
 * attributes. The defaults give a full-width, wrap-height, centered dialog that a touch outside
 * cancels.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.tinet.onlineservicesdk.R;

public abstract class BaseDialog extends AppCompatDialogFragment
        implements DialogInterface.OnShowListener {
    /**
     * Each value is mapped in onStart to the window gravity TOP, CENTER or BOTTOM.
     */
    public enum Placement {
        top,
        center,
        bottom,
    }

    @LayoutRes
    public abstract int getLayoutId();

    public boolean isFullWidth() {
        return true;
    }

    public boolean isFullHeight() {
        return false;
    }

    public abstract void initViews(View parent);

    public Placement getPlacement() {
        return Placement.center;
    }

    public boolean isOutsideCancelable() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, or it has no effect.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.tinetDialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself. initViews runs before
        // the root is returned, so subclasses can look up and wire children at once.
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        boolean outsideCancelable = isOutsideCancelable();
        // This is done in onStart because getDialog() has been built by then. When the hook
        // returns false, touches outside the window are ignored.
        getDialog().setCanceledOnTouchOutside(outsideCancelable);

        // Writes to params only take effect once they are passed back through setAttributes at the
        // end.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        switch (getPlacement()) {
            case top:
                params.gravity = Gravity.TOP;
                break;
            case center:
                params.gravity = Gravity.CENTER;
                break;
            case bottom:
                params.gravity = Gravity.BOTTOM;
                break;
        }

        // Each axis gets MATCH_PARENT or WRAP_CONTENT. The default pair is full width with wrapped
        // height.
        if (isFullWidth()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (isFullHeight()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);

    }
}
