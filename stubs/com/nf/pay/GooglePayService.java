// Stand-in for Google Play billing (it can't be had here). init answers the product query from
// catalogue.txt beside this file (status 0: not owned) and registers a PayHelper in mode 0. Every
// pay answers unpaid (status 0), unless a test's own call to markPaid set that product paid; an id
// not in the catalogue fails.
package com.nf.pay;

import android.app.Activity;

import f7.PayCallback;
import f7.PayHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import y6.PluginManager;

public class GooglePayService {
    private static PayCallback payCallback;
    private static final Map<Integer, String> catalogue = new LinkedHashMap<>();
    private static final Set<Integer> paid = new HashSet<>();

    public static void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    public static void init(Activity activity) {
        loadCatalogue();
        PluginManager.getInstance().setPayHelper(new PayHelper());
        NFPayList list = new NFPayList();
        for (Map.Entry<Integer, String> product : catalogue.entrySet()) {
            list.add(new NFPayData(product.getKey(), product.getValue(), 0));
        }
        payCallback.onQueryFinished(list);
    }

    /** For tests only: the next pays of this product answer paid. */
    public static void markPaid(int id) {
        paid.add(id);
    }

    public static void pay(int id) {
        int status = catalogue.containsKey(id) && paid.contains(id) ? 1 : 0;
        payCallback.onPayFinished(new NFPayData(id, catalogue.get(id), status));
    }

    private static void loadCatalogue() {
        catalogue.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GooglePayService.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] fields = line.split("\\|");
                    catalogue.put(Integer.parseInt(fields[0].trim()), fields[1].trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("billing stand-in catalogue", e);
        }
    }
}
