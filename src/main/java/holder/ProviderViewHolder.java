/*
 * Delegates the rendering of a custom message to an external TUiManager.UIProvider that is held
 * only through a SoftReference. Each bind first calls initView on the whole item view and then
 * update with the message. If the provider has been cleared, both calls are skipped and the view
 * is left as it was.
 */
package holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.oskit.listener.SessionClickListener;
import com.tinet.oskit.manager.TUiManager;
import com.tinet.oslib.model.message.OnlineMessage;

import java.lang.ref.SoftReference;

/**
 * 外部自定义的消息
 */

public class ProviderViewHolder extends SessionViewHolder {
    private View contentView;
    /**
     * A soft reference can be cleared under memory pressure, after which get() returns null.
     */
    private SoftReference<TUiManager.UIProvider> providerRef;

    public ProviderViewHolder(@NonNull View itemView, SessionClickListener listener, TUiManager.UIProvider provider) {
        super(itemView, listener);
        this.contentView = itemView;
        providerRef = new SoftReference<>(provider);
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
        if (contentView != null) {
            initProviderView(contentView);
        }
        final TUiManager.UIProvider provider = providerRef.get();
        if (provider != null) {
            provider.update(message);
        }
    }

    private void initProviderView(View itemView) {
        final TUiManager.UIProvider provider = providerRef.get();
        if (provider != null) {
            provider.initView(itemView);
        }
    }
}
