/*
 * Decodes one msgpack payload into a PrintMessageBean by walking its top-level map once; keys
 * other than the three known ones are skipped, and when a key repeats, the later value wins.
 */
package com.zennelia.bluetoothprint.utils;

import com.zennelia.bluetoothprint.bean.PrintMessageBean;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the print server's messages: a msgpack map with the message id, the order id and the
 * printer data (binary, or a string taken as its bytes).
 */
public class TransferUitls {

    public static PrintMessageBean byte2PrintMessageBean(byte[] payload) throws IOException {
        PrintMessageBean bean = new PrintMessageBean();
        // Starting with empty data means a message without the data key still gives a non-null
        // byte array.
        bean.setPrintData(new byte[0]);
        // The unpacker is closed whether decoding ends normally or throws, and any IOException
        // goes to the caller.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload)) {
            int size = unpacker.unpackMapHeader();
            for (int i = 0; i < size; i++) {
                String key = unpacker.unpackValue().toString();
                Value value = unpacker.unpackValue();
                if (PrintMessageBean.DATA.equals(key)) {
                    // Binary data is taken as is; any other value type becomes the UTF-8 bytes of
                    // its text form.
                    bean.setPrintData(value.isBinaryValue() ? value.asBinaryValue().asByteArray()
                            : value.toString().getBytes(StandardCharsets.UTF_8));
                } else if (PrintMessageBean.ID.equals(key)) {
                    bean.setId(value.toString());
                } else if (PrintMessageBean.ORDER_ID.equals(key)) {
                    bean.setOrderId(value.toString());
                }
            }
        }
        return bean;
    }
}
