package unnamed;

import javax.net.ssl.SNIHostName;

/**
 * Wraps a host name string as an SNIHostName for TLS server name indication.
 */
public abstract class SniHostNames {

    public static SNIHostName createSniHostName(String hostName) {
        return new SNIHostName(hostName);
    }

}
