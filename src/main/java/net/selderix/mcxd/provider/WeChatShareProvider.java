package net.selderix.mcxd.provider;

import androidx.core.content.FileProvider;

/**
 * Description: 微信分享提供者
 */
public class WeChatShareProvider extends FileProvider {
}
