package net.selderix.mcxd.bean.response;

/**
 * Whether this device is bound to a port already: mode.status 0 means not bound; otherwise key is
 * the port's key to log in with.
 */
public class CheckAppModeResponse extends Response {
    public Mode mode;

    public static class Mode {
        public int status;
        public String key;
    }
}
