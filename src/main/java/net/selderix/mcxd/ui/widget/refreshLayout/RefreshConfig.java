/*
 * Holds paging state for a list loaded page by page: the page index, which changes, and the page
 * size, which is fixed. The builder sets the starting values, then RefreshUtils advances the index
 * after each page it loads and a caller can reset it.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

public class RefreshConfig {

    private int pagerIndex;
    private final int pagerSize;

    public int getPagerIndex() {
        return pagerIndex;
    }

    public int getPagerSize() {
        return pagerSize;
    }

    /**
     * 先加再get
     */
    public int incrementAndGetPagerIndex() {
        // Pre-increment, so the new value is returned: from the default of 1 the first call gives
        // 2.
        return ++pagerIndex;
    }

    /**
     * 重置页
     */
    public void resetPagerIndex() {
        // Always back to 1, even when the builder set another starting index such as 0.
        this.pagerIndex = 1;
    }

    private RefreshConfig(Builder builder){
        pagerIndex = builder.pagerIndex;
        pagerSize = builder.pagerSize;
    }

    public static Builder newBuilder(){
        return new Builder();
    }


    public static RefreshConfig getDefaultConfig() {
        return newBuilder().build();
    }

    public static class Builder {

        /**
         * Defaults give page 1 with 30 items per page, which is what getDefaultConfig returns.
         */
        private int pagerIndex = 1;
        private int pagerSize = 30;

        private Builder() {
        }

        public Builder pagerIndex(int pagerIndex) {
            this.pagerIndex = pagerIndex;
            return this;
        }

        public Builder pagerSize(int pagerSize) {
            this.pagerSize = pagerSize;
            return this;
        }

        public RefreshConfig build(){
            return new RefreshConfig(this);
        }
    }
}
