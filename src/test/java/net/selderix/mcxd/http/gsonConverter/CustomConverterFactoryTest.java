package net.selderix.mcxd.http.gsonConverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.annotation.Annotation;

import net.selderix.mcxd.bean.PromotionCouponResponse;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;

/** The converter every call goes through: replies, error codes and unreadable answers. */
@RunWith(RobolectricTestRunner.class)
public class CustomConverterFactoryTest {

    @SuppressWarnings("unchecked")
    private PromotionCouponResponse read(String json) throws IOException {
        Converter<ResponseBody, ?> converter = CustomConverterFactory.create()
                .responseBodyConverter(PromotionCouponResponse.class, new Annotation[0], null);
        return (PromotionCouponResponse) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void replies_errorCodes_andUnreadableAnswers() throws IOException {
        // A good reply: empty numbers read as 0, the payload is filled.
        PromotionCouponResponse ok = read("{\"err\":0,\"msg\":\"\",\"data\":{\"id\":\"7\",\"client_id\":\"3\",\"enable_value\":\"\",\"can_overlay\":1}}");
        assertTrue(ok.isSuccess());
        assertEquals("7", ok.getData().getId());
        assertEquals(0.0, ok.getData().getEnable_value(), 0);
        assertTrue(ok.getData().isCanOverlay());

        // A failing reply whose payload has another shape still arrives with its code and message,
        // so the callbacks report the server's error (onFailed) and no parse exception.
        PromotionCouponResponse failed = read("{\"err\":6011,\"msg\":\"invalid\",\"data\":[]}");
        assertFalse(failed.isSuccess());
        assertEquals(6011, failed.getCode());
        assertEquals("invalid", failed.getMsg());
        assertNull(failed.getData());

        // An update code counts as success (Response.isSuccess).
        assertTrue(read("{\"err\":7002,\"msg\":\"update\"}").isSuccess());

        // An unreadable answer that is no failure is an error of the call.
        try {
            read("{\"err\":0,\"data\":[]}");
            fail("a reply of the wrong shape without an error code must fail the call");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Unreadable reply"));
        }
    }
}
