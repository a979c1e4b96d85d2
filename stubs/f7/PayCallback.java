// Stand-in for the billing library's callback (billing can't be had here).
package f7;

import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;

public interface PayCallback {
    void onQueryFinished(NFPayList result);

    void onPayFinished(NFPayData data);
}
