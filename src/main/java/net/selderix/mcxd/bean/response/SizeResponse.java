/*
 * Carries a nested list of strings read from the response's list member; getSizes hands back that
 * same reference, or null when the member was absent.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

public class SizeResponse extends Response {
    public List<List<String>> list;

    public List<List<String>> getSizes() {
        return list;
    }
}
