/*
 * Writes customers, their connections and queued offline payments through the app's database
 * classes under Robolectric, then reads them back. The first test fills the customer and
 * connection tables, then checks locality filters, searches by name, id and box number, and a due
 * update. The second test queues payments and clears the queue.
 */
package com.zenlezo.database;

import android.content.Context;

import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.GetPaidCustomerDetailModel;
import com.zenlezo.model.GetPaidModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a customer with exactly one connection, whose box number is what the box search
     * matches.
     */
    private static GetPaidModel customer(String id, String name, String locality, String due, String stb) {
        GetPaidModel model = new GetPaidModel();
        model.customer_id = id;
        model.name = name;
        model.locality = locality;
        model.blance = due;
        ConnectionListModel connection = new ConnectionListModel();
        connection.stb_no = stb;
        model.connection = new ArrayList<>(Arrays.asList(connection));
        return model;
    }

    @Test
    public void syncedCustomersAreFoundByNameLocalityAndBoxAndTheirDueUpdates() {
        List<GetPaidModel> customers = Arrays.asList(customer("C1", "Ravi Kumar", "Model Town", "500", "STB111"),
                customer("C2", "Sunita Rao", "Civil Lines", "300", "STB222"));
        // Customers and each customer's connections go into two separate stores, so a box-number
        // search must reach the connection rows.
        new GetPaidListCableTableDatabase(context).insertGetPaidlist(customers);
        for (GetPaidModel model : customers) {
            new GetConnectionTableDatabase(context).insertGetPaidlist(model);
        }

        GetPaidListCableTableDatabase database = new GetPaidListCableTableDatabase(context);
        // With the flag true, only the named locality's customer is returned; with it false and an
        // empty locality, both are.
        assertEquals(1, database.getPaidList("Civil Lines", true, "0").size());
        assertEquals(2, database.getPaidList("", false, "0").size());
        // Searches match text fragments: part of a name finds the first customer, and part of a
        // box number finds the second.
        assertEquals("C1", database.getPaidSearchList("", false, "0", "Rav").get(0).customer_id);
        assertEquals("C2", database.getPaidSearchList("", false, "0", "STB22").get(0).customer_id);
        // A locality filter combined with a search drops matches from other localities.
        assertTrue(database.getPaidSearchList("Model", true, "0", "Sun").isEmpty());
        assertTrue(database.getPaidSearchList("Model", true, "0", "STB22").isEmpty());

        // The update sets both the due balance and the last payment, which the id search then
        // reads back.
        database.updateCustomer("C1", "200", "300", "2026-12-17");
        GetPaidModel paid = database.getPaidSearchList("", false, "0", "C1").get(0);
        assertEquals("200", paid.blance);
        assertEquals("300", paid.last_payment);
        // A customer whose connections are not stored keeps its id.
        new GetPaidListCableTableDatabase(context).insertGetPaidlist(Arrays.asList(customer("C3", "Mohan Lal", "Model Town", "100", "STB333")));
        assertEquals("C3", database.getPaidSearchList("", false, "0", "Moh").get(0).customer_id);
    }

    @Test
    public void offlinePaymentsAreQueuedAndCleared() {
        new GetPaidOfflineCustomerDetailDatabase(context).insertGetPaidCustomer("C1", "1001", "Cable", "200", "T1", "300", "2026-12-17");
        // Queueing the same payment twice stores two entries.
        new GetPaidOfflineCustomerDetailDatabase(context).insertGetPaidCustomer("C1", "1001", "Cable", "200", "T1", "300", "2026-12-17");
        GetPaidOfflineCustomerDetailDatabase queue = new GetPaidOfflineCustomerDetailDatabase(context);
        List<GetPaidCustomerDetailModel> queued = queue.getCustomerdetail();
        assertEquals(2, queued.size());
        assertEquals("300", queued.get(0).paybleAmount);
        // onDelete empties the whole queue.
        queue.onDelete();
        assertTrue(queue.getCustomerdetail().isEmpty());
    }
}
