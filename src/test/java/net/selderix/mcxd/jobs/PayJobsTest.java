package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import backend.ShopBackend;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.FlowBelongStaff;
import net.selderix.mcxd.bean.FlowStaffBelongBean;
import net.selderix.mcxd.ui.module.pay.cash.flow.FlowBelongStaffActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checkout and payment jobs (PAY-n of the job inventory). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Test
    public void pay5_flowBelongListsStaffByShopMarksTheChosenAndReturnsThePick() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowBelongStaffActivity.class)
                    .putExtra("staff_id", "12");
            FlowBelongStaffActivity activity = Robolectric.buildActivity(FlowBelongStaffActivity.class, intent).setup().get();
            CartJobsTest.await(() -> !activity.getFlowStaffBelongBeanList().isEmpty());

            // one header for the shop, then its staff: Ana (11) and the chosen Bruno (12)
            List<FlowStaffBelongBean> rows = activity.getFlowStaffBelongBeanList();
            assertEquals(3, rows.size());
            assertEquals(FlowStaffBelongBean.TYPE_SHOP, rows.get(0).getType());
            assertEquals("Harbour Street", rows.get(0).getLeftName());
            assertFalse(rows.get(1).isSelect());
            assertTrue(rows.get(2).isSelect());

            activity.listView.getAdapter().getView(1, null, activity.listView).findViewById(R.id.root).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            FlowBelongStaff staff = (FlowBelongStaff) shadowOf(activity).getResultIntent().getSerializableExtra("flow_belong_staff");
            assertEquals(new FlowBelongStaff("11", "Ana"), staff);
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }
}
