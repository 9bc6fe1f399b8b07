/*
 * Packs a three-entry msgpack map by hand, with string values for the id and order id and a binary
 * value for the print bytes. It then checks that TransferUitls.byte2PrintMessageBean reads each
 * entry back into the bean under its PrintMessageBean key.
 */
package com.zennelia.bluetoothprint.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zennelia.bluetoothprint.bean.PrintMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;

/** A print job from the print server: its msgpack map read into the message the printer gets. */
@RunWith(RobolectricTestRunner.class)
public class TransferUitlsTest {

    @Test
    public void printMessageReadsIdsAndBinaryData() throws Exception {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The header count must equal the number of key/value pairs packed after it, or the bytes
        // do not form a complete map.
        packer.packMapHeader(3);
        packer.packString(PrintMessageBean.ID).packString("m1");
        packer.packString(PrintMessageBean.ORDER_ID).packString("o9");
        // DATA is packed as a msgpack binary value, not a string. The header gives length 3 and
        // writePayload appends exactly those three bytes, so the array asserted below must match
        // byte for byte.
        packer.packString(PrintMessageBean.DATA).packBinaryHeader(3).writePayload(new byte[]{0x1b, 0x40, 0x0a});
        PrintMessageBean bean = TransferUitls.byte2PrintMessageBean(packer.toByteArray());
        assertEquals("m1", bean.getId());
        assertEquals("o9", bean.getOrderId());
        assertArrayEquals(new byte[]{0x1b, 0x40, 0x0a}, bean.getPrintData());
    }
}
