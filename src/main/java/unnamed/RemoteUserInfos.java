package unnamed;

import android.media.session.MediaSessionManager;

/**
 * Creates a MediaSessionManager.RemoteUserInfo that identifies a remote caller by package name,
 * pid and uid.
 */
public abstract class RemoteUserInfos {
  public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
    return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }
}
