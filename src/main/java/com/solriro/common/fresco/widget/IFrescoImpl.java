package com.solriro.common.fresco.widget;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * The alivideo IFrescoImpl under the name the common Fresco extensions use.
 */
public class IFrescoImpl extends com.solriro.alivideo.ui.widget.fresco.IFrescoImpl {

    public IFrescoImpl(DraweeView<GenericDraweeHierarchy> view) {
        super(view);
    }
}
