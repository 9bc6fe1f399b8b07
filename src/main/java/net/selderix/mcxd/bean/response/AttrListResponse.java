/*
 * Response that returns the attribute aliases and the per-key AttrDetail lists together as one
 * Tuple2. getResult builds a new pair on each call, and either part may be null.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;
import java.util.Map;

import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.Tuple2;

public class AttrListResponse extends Response {
    List<AttrAlias> attr_alias;
    Map<String, List<AttrDetail>> list;

    public Tuple2<List<AttrAlias>, Map<String, List<AttrDetail>>> getResult() {
        return new Tuple2<>(attr_alias, list);
    }
}
