// Stand-in for DBFlow (not served by any registry): runs a built UPDATE/DELETE statement.
package com.raizlabs.android.dbflow.runtime.transaction;

import com.raizlabs.android.dbflow.runtime.DBTransactionInfo;
import com.raizlabs.android.dbflow.sql.language.Where;

public class QueryTransaction extends BaseTransaction<Void> {

    private final Where<?> where;

    public QueryTransaction(DBTransactionInfo transactionInfo, Where<?> where) {
        super(transactionInfo);
        this.where = where;
    }

    @Override
    public Void onExecute() {
        where.query();
        return null;
    }
}
