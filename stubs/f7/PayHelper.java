// Stand-in for the billing library's pay helper (billing can't be had here): every channel pays
// through the billing stand-in.
package f7;

import com.nf.pay.GooglePayService;

public class PayHelper {
    /** 1: the script picks the first or second channel; other modes: one channel. */
    public int mode;

    public void pay(int id) {
        GooglePayService.pay(id);
    }

    public void payWithFirstChannel(int id) {
        GooglePayService.pay(id);
    }

    public void payWithSecondChannel(int id) {
        GooglePayService.pay(id);
    }
}
