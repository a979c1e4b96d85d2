package com.nf.shushu;

public final class R$integer {
    /**
     * Read in ShuShuManager.initSdk through AppInfo.getInt to choose the auto-track mode.
     */
    public static final int autoTrackModeId = 2131427328;

    private R$integer() {
    }
}
