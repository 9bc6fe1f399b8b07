/*
 * Holds one date selection: a type code from the constants below, a start and end Date, and the
 * dialog tab it came from. Instances can be changed through setters, and getClone returns a
 * shallow copy.
 */
package com.solriro.common.datepicker;

import java.util.Date;

public class DateProperty implements Cloneable {

    /**
     * 0：全部、1：提档、2.前两天、3.前三天、4.今日  5：昨天   8：选择某天  10：自定义多天   20：选择某月份
     */
    public final static int CUSTOM_ALL = 0;
    public final static int CUSTOM_DAY_ONE = 1;
    public final static int CUSTOM_DAY_THREE = 3;
    public final static int CUSTOM_DAY_TWO = 2;
    public final static int TODAY = 4;
    public final static int YESTERDAY = 5;
    public final static int CUSTOM_DAY = 8;
    public final static int WEEK = 6;
    public final static int MONTH = 7;

    public final static int CUSTOM_DAY_RANGE = 10;
    public final static int CUSTOM_MONTH_RANGE = 20;



    /**
     * Package-private, so other classes in this package can read or write it without the
     * accessors.
     */
    int dateType;
    private Date startDate;
    private Date endDate;
    private int dialogTab;

    public DateProperty(int dateType, Date startDate, Date endDate, int dialogTab) {
        this.dateType = dateType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dialogTab = dialogTab;
    }

    /**
     * Uses Object.clone, which copies field references, so both copies share the same Date objects
     * and mutating one of them shows in both. If cloning throws, the stack trace is printed and
     * null is returned.
     */
    public DateProperty getClone(){
        try {
            return (DateProperty) this.clone();
        } catch (
                CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getDateType() {
        return dateType;
    }

    public int getDialogTab() {
        return dialogTab;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDialogTab(int dialogTab) {
        this.dialogTab = dialogTab;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * dateType and dialogTab keep the int default 0; for dateType that equals CUSTOM_ALL.
     */
    public DateProperty(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
