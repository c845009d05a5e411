/*
 * Reads and writes the message-center and notification tables through DBFlow. addMessage for a
 * MessageCenterInfo either queues an update of an existing row's last message and time, or, for a
 * name with no row, starts a thread that fetches the merchant's avatar and store name from
 * ProductsManagement and then saves a new row. The caller path and the thread's final save both
 * lock DBUtils.class, and pendingInserts collapses repeat messages for a not-yet-saved name into
 * one fetch that saves the newest text and time. The query helpers return all rows, and
 * getMessages sorts them newest first.
 */
package com.obnovan.gotoneshopping.db;

import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo;
import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo_Table;
import com.obnovan.gotoneshopping.capability.models.NotificationInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.raizlabs.android.dbflow.runtime.DBTransactionInfo;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtils {

    // Newest message per name whose first row is still being prepared on a background thread.
    private static final Map<String, MessageCenterInfo> pendingInserts = new HashMap<String, MessageCenterInfo>();

    /**
     * The method lock is DBUtils.class, the same monitor the insert thread takes, so checking
     * pendingInserts and the table cannot interleave with a pending save. Example: A1 then A2
     * arrive for new name x; A1 is stored and starts the thread; A2's put returns A1, so it only
     * replaces the entry; the thread later saves A1's object carrying A2's text and time.
     */
    public static synchronized void addMessage(final MessageCenterInfo messageCenterInfo){
        // The lookup matches the name exactly; any existing row sends the call to the update
        // branch.
        MessageCenterInfo info = new Select().from(MessageCenterInfo.class)
                .where(MessageCenterInfo_Table.name.eq(messageCenterInfo.name))
                .querySingle();
        if(info == null) {
            // A later message for a name already being saved only replaces the pending entry.
            if (pendingInserts.put(messageCenterInfo.name, messageCenterInfo) != null) {
                return;
            }
            // The network fetch runs off the caller's thread and outside the lock, so other
            // addMessage calls are not blocked while it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> userNames = new ArrayList<String>();
                    userNames.add(messageCenterInfo.name);
                    ProductsManagement management = new ProductsManagement();
                    // Overwrites the shared Content.messageCenterMerchantInfos with a result for
                    // this single name.
                    Content.getInstance().messageCenterMerchantInfos = management.getMerchantEaseMob(userNames);
                    // The name is matched case-insensitively; with no match, userHead and
                    // storeName keep whatever the incoming message held.
                    for (MessageCenterInfo info : Content.getInstance().messageCenterMerchantInfos.messageCenterInfoList) {
                        if (info.name.equalsIgnoreCase(messageCenterInfo.name)) {
                            messageCenterInfo.userHead = info.userHead;
                            messageCenterInfo.storeName = info.storeName;
                        }
                    }
                    synchronized (DBUtils.class) {
                        // Removal and save happen under one lock, so a later addMessage for this
                        // name finds either the pending entry or the saved row, never neither.
                        MessageCenterInfo latest = pendingInserts.remove(messageCenterInfo.name);
                        messageCenterInfo.lastedMessage = latest.lastedMessage;
                        messageCenterInfo.time = latest.time;
                        messageCenterInfo.save();
                    }
                }
            }).start();
        }else{
            // Only lastedMessage and time change; the stored avatar and store name are kept.
            Where where = SQLite.update(MessageCenterInfo.class)
                    .set(
                            MessageCenterInfo_Table.lastedMessage.eq(messageCenterInfo.lastedMessage),
                            MessageCenterInfo_Table.time.eq(messageCenterInfo.time))
                    .where(MessageCenterInfo_Table.name.is(messageCenterInfo.name));
            // The update is queued to DBFlow's transaction manager, so the row may still hold the
            // old values when this method returns.
            TransactionManager.getInstance()
                    .addTransaction(new QueryTransaction(
                            DBTransactionInfo.create(BaseTransaction.PRIORITY_UI), where));
        }
    }

    /**
     * Notifications are saved as given, with no lookup or de-duplication by name.
     */
    public static void addMessage(NotificationInfo notificationInfo){
        notificationInfo.save();
    }

    public static List<MessageCenterInfo> queryAll(){
        List<MessageCenterInfo> list = new Select().from(MessageCenterInfo.class).queryList();
        return list;
    }

    public static List<NotificationInfo> queryNotificationInfoAll(){
        return new Select().from(NotificationInfo.class).queryList();
    }

    public static List<MessageCenterInfo> getMessages(){
        // Passing false makes the order descending, so the row with the largest time comes first.
        List<MessageCenterInfo> messages = new Select().from(MessageCenterInfo.class).orderBy(MessageCenterInfo_Table.time, false).queryList();
        return messages;
    }

    public static void deleteItem(String name){
        // Removes every row stored under this name.
        SQLite.delete(MessageCenterInfo.class).where(MessageCenterInfo_Table.name.is(name)).query();
    }

    public static void deleteAllItem(){
        // Empties the whole message-center table.
        Delete.table(MessageCenterInfo.class);
    }

}
