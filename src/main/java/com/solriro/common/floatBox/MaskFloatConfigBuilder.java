/*
 * Carries a FloatBoxView, its MaskFloatBean and an int type from a chained Builder to
 * MaskFloatingBoxProcess.initFloatBox, which reads them through the getters.
 */
package com.solriro.common.floatBox;

import com.solriro.common.floatBox.bean.MaskFloatBean;

public class MaskFloatConfigBuilder {

    private FloatBoxView floatBoxView;
    private MaskFloatBean maskFloatBean;
    private int type;

    /**
     * Copies the builder's fields as they are; unset ones stay null, or 0 for type, which
     * initFloatBox maps to no box.
     */
    public MaskFloatConfigBuilder(Builder builder) {

        this.maskFloatBean = builder.maskFloatBean;
        this.type = builder.type;
        this.floatBoxView = builder.floatBoxView;
    }

    public FloatBoxView getFloatBoxView() {
        return floatBoxView;
    }

    public MaskFloatBean getMaskFloatBean() {
        return maskFloatBean;
    }

    public int getType() {
        return type;
    }


    public static class Builder {
        private MaskFloatBean maskFloatBean;
        private int type;
        private FloatBoxView floatBoxView;

        public Builder setMaskFloatBean(MaskFloatBean maskFloatBean) {
            this.maskFloatBean = maskFloatBean;
            return this;
        }

        public Builder setMaskType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFloatBoxView(FloatBoxView floatBox) {
            this.floatBoxView = floatBox;
            return this;
        }

        /**
         * No field has to be set: initFloatBox returns early for a null view and uses its default
         * JSON for a null bean.
         */
        public MaskFloatConfigBuilder build() {
            return new MaskFloatConfigBuilder(this);
        }

    }

}
