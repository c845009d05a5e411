// Stand-in for DBFlow (not served by any registry): runs each added transaction at once on the
// calling thread (the app's only transaction is a small UPDATE, and the lookup before it already
// runs on that thread), so it is done when addTransaction returns.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;

public class TransactionManager {

    private static final TransactionManager INSTANCE = new TransactionManager();

    public static TransactionManager getInstance() {
        return INSTANCE;
    }

    public void addTransaction(BaseTransaction<?> transaction) {
        transaction.onExecute();
    }
}
