// Stand-in for DBFlow (not served by any registry): the priority a transaction is queued with. The
// stand-in TransactionManager runs transactions at once, so the priority is not consulted.
package com.raizlabs.android.dbflow.runtime;

public class DBTransactionInfo {

    private DBTransactionInfo() {
    }

    public static DBTransactionInfo create(int priority) {
        return new DBTransactionInfo();
    }
}
