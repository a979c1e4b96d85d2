// Stand-in for the billing library's product list (billing can't be had here).
package com.nf.pay;

import java.util.ArrayList;
import java.util.List;

public class NFPayList {
    private final List<NFPayData> items = new ArrayList<>();

    public void add(NFPayData data) {
        items.add(data);
    }

    public int size() {
        return items.size();
    }

    public NFPayData Get(int index) {
        return items.get(index);
    }
}
