package com.zennelia.socialshare;

/**
 * Told which platform was picked on the share board.
 */
public interface PlatformClickListener {

    void onClick(String platform);
}
