// Stand-in for ConvenientBanner's holder creator (working): makes one page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
