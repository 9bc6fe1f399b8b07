// Stand-in for TwinklingRefreshLayout's OnAnimEndListener (working): a header's finish animation has ended.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
