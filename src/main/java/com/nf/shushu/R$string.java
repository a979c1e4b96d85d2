package com.nf.shushu;

public final class R$string {
    /**
     * The private constructor blocks instances, and the class declares no members.
     */
    private R$string() {
    }
}
