// Stand-in for DBFlow (not served by any registry): a unit of database work for TransactionManager.
package com.raizlabs.android.dbflow.runtime.transaction;

import com.raizlabs.android.dbflow.runtime.DBTransactionInfo;

public abstract class BaseTransaction<R> {

    public static final int PRIORITY_UI = 2;

    public BaseTransaction(DBTransactionInfo transactionInfo) {
    }

    public abstract R onExecute();
}
