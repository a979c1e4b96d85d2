// Stand-in for the billing library's product/purchase record (billing can't be had here).
package com.nf.pay;

public class NFPayData {
    public int mPayId;
    public String mPrice;
    /** 1 paid, anything else not. */
    public int mStatus;

    public NFPayData(int payId, String price, int status) {
        mPayId = payId;
        mPrice = price;
        mStatus = status;
    }
}
