/*
 * Tracks paging for a list that loads page by page: the current page index, a page size fixed at
 * build time, and a total page count. The Builder starts from page 1, 80 items per page and
 * Integer.MAX_VALUE total pages, so paging has no limit until resetTotalPage sets a real count.
 * Callers advance with incrementAndGetPagerIndex and go back to the first page with
 * resetPagerIndex.
 */
package com.solriro.common.refreshLayout;

public class RefreshConfig {
    public static final int DEF_START_INDEX = 1;//默认起始页码
    private int pagerIndex;// 页码
    /**
     * Final and set only by the builder; the page size cannot change once built.
     */
    private final int pagerSize;// 单页数量
    private int totalPage;// 总页数
    public static RefreshConfig getDefaultConfig(){
        return new RefreshConfig(newBuilder());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getPagerIndex() {
        return pagerIndex;
    }

    public int getPagerSize() {
        return pagerSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Increments before returning, so from the default start of 1 the first call returns 2. The
     * result is not checked against totalPage.
     */
    public int incrementAndGetPagerIndex() {
        pagerIndex++;
        return pagerIndex;
    }

    public void resetPagerIndex() {
        pagerIndex = DEF_START_INDEX;
    }

    public void resetTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    private RefreshConfig(Builder builder){
        this.pagerIndex = builder.pagerIndex;
        this.pagerSize = builder.pagerSize;
        this.totalPage = builder.totalPage;
    }

    public static class Builder {
        private int pagerIndex;// 页码
        private int pagerSize;// 单页数量
        private int totalPage;// 总页数

        public Builder() {
            this.pagerIndex = DEF_START_INDEX;
            this.pagerSize = 80;
            // MAX_VALUE means no known limit, so any page comparison against it passes until a
            // real total is set.
            this.totalPage = Integer.MAX_VALUE;
        }

        public Builder pagerIndex(int pagerIndex) {
            this.pagerIndex = pagerIndex;
            return this;
        }

        public Builder pagerSize(int pagerSize) {
            this.pagerSize = pagerSize;
            return this;
        }

        public Builder totalPage(int totalPage) {
            this.totalPage = totalPage;
            return this;
        }

        public RefreshConfig build(){
            return new RefreshConfig(this);
        }
    }
}
