// Stand-in for the NetworkBench (Tingyun) APM agent (not served by any registry): the set-up chain
// the app calls; nothing is measured or sent.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent setX5Enable(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
