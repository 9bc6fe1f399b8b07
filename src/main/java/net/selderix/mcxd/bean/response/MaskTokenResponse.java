package net.selderix.mcxd.bean.response;

/**
 * A fresh mask token for the logged-in port.
 */
public class MaskTokenResponse extends Response {
    private String token;

    public String getToken() {
        return token;
    }
}
