/*
 * Checks that the live source serves only whole 188-byte TS packets, taking them from the front of
 * its buffer.
 */
package com.branoro.unionmedia.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LiveDataSourceTest {

    @Test
    public void servesWholeTsPacketsAtTheCallersOffset() throws Exception {
        LiveDataSource source = new LiveDataSource();
        byte[] packets = new byte[188 * 3];
        packets[188] = 0x47;
        source.writeBuffer(packets, packets.length);
        byte[] into = new byte[400];
        // 390 asked: two whole packets, written from index 10 on
        assertEquals(376, source.readAt(0, into, 10, 390));
        assertEquals(0x47, into[10 + 188]);
        // Each read removes what it returned, so position 0 next yields the last packet and then
        // nothing.
        assertEquals(188, source.readAt(0, into, 0, 390));
        assertEquals(0, source.readAt(0, into, 0, 390));
    }
}
