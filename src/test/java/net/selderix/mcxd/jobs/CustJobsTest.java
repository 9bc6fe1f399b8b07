package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import backend.ShopBackend;
import com.solriro.common.letterSearch.comment.SortModel;
import net.selderix.mcxd.ui.module.customer.CustomerManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer and supplier jobs (CUST-n of the job inventory). */
@RunWith(RobolectricTestRunner.class)
public class CustJobsTest {

    @Test
    public void cust1_customerListShowsTheShopsCustomersByName() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CustomerManagerActivity activity = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
            CartJobsTest.await(() -> activity.getSourceData().size() == 2);

            List<String> names = new ArrayList<>();
            for (SortModel model : activity.getSourceData()) {
                names.add(model.getName());
            }
            assertEquals(List.of("Atlântico Lda", "Marta Reis"), names);
        } finally {
            backend.stop();
        }
    }
}
