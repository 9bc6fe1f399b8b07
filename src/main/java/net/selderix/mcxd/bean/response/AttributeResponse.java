/*
 * Response holding a list of Attributes that is read and replaced through getList and setList. The
 * list may be null.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.dao.Attributes;

public class AttributeResponse extends Response {
    List<Attributes> list;

    public List<Attributes> getList() {
        return list;
    }

    public void setList(List<Attributes> mList) {
        list = mList;
    }
}
