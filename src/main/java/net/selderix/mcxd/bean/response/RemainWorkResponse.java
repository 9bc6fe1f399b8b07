/*
 * Reply carrying remain_work_time as a long, with getter and setter under the JSON name.
 */
package net.selderix.mcxd.bean.response;

public class RemainWorkResponse extends Response {
    private long remain_work_time;

    public long getRemain_work_time() {
        return remain_work_time;
    }

    public void setRemain_work_time(long remain_work_time) {
        this.remain_work_time = remain_work_time;
    }
}
