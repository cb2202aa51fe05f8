/*
 * Checks the JCE encoding by writing structs with toByteArray and reading them back into new
 * instances. The tests cover nested structs, optional tags left out as null, non-ASCII strings,
 * lists and arrays, a missing required tag, and unknown tags.
 */
package com.qq.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.tws.proto.AccountInfoProto;
import com.tencent.tws.proto.CmdCanNotHandleInfo;
import com.tencent.tws.proto.GetWeatherResult;
import com.tencent.tws.proto.NotifyItem;
import com.tencent.tws.proto.NotifyItemRsp;
import com.tencent.tws.proto.QQExchangeUinsReq;
import com.tencent.tws.proto.TwsCallerToken;
import com.tencent.tws.proto.WatchDeviceInfo;

import java.util.ArrayList;
import org.junit.Test;

public class JceRoundTripTest {

    /**
     * Encodes in, decodes the bytes into out, and returns out so the test can assert on it right
     * away.
     */
    private static <T extends JceStruct> T roundTrip(JceStruct in, T out) {
        out.readFrom(new JceInputStream(in.toByteArray()));
        return out;
    }

    @Test
    public void nestedStructsAndOptionalTagsRoundTrip() {
        GetWeatherResult weather = new GetWeatherResult(new TwsCallerToken("pkg", "sig"), new byte[] {1, 2, 3}, 7, 99L, (byte) 4);
        assertEquals(weather, roundTrip(weather, new GetWeatherResult()));

        // The null token and byte array are not written at all, and the assertions below expect
        // them to read back as null, not as empty values.
        GetWeatherResult bare = roundTrip(new GetWeatherResult(null, null, 1, 2L, (byte) 0), new GetWeatherResult());
        assertNull(bare.oToken);
        assertNull(bare.byteWeatherInfo);

        WatchDeviceInfo device = new WatchDeviceInfo();
        device.strQua = "qua";
        // A non-ASCII serial number checks that string encoding survives the round trip.
        device.strSn = "序列号";
        device.oAccountInfo = new AccountInfoProto(2, "account");
        device.nWatchModelId = 5;
        WatchDeviceInfo read = roundTrip(device, new WatchDeviceInfo());
        assertEquals(device, read);
        assertEquals("account", read.oAccountInfo.strAccountId);
    }

    @Test
    public void listsAndArraysReadBackAsTheirPrototypes() {
        NotifyItemRsp rsp = new NotifyItemRsp();
        rsp.items = new ArrayList<NotifyItem>();
        NotifyItem item = new NotifyItem();
        item.mPackageName = "a.b";
        item.mIsTwsWatchApp = true;
        rsp.items.add(item);
        // A default-constructed second item checks that a list mixing filled and empty structs
        // keeps both its size and its order.
        rsp.items.add(new NotifyItem());
        rsp.mSyncType = NotifyItemRsp.SYNC_TYPE_CHANGE_SWITCH;
        NotifyItemRsp read = roundTrip(rsp, new NotifyItemRsp());
        assertTrue(read.items instanceof ArrayList);
        assertEquals(2, read.items.size());
        assertEquals("a.b", read.items.get(0).mPackageName);
        assertTrue(read.items.get(0).mIsTwsWatchApp);
        assertEquals(NotifyItemRsp.SYNC_TYPE_CHANGE_SWITCH, read.mSyncType);

        QQExchangeUinsReq uins = new QQExchangeUinsReq();
        uins.oldUins = new String[] {"1", "2"};
        uins.newUins = new String[] {"3"};
        uins.ownerUin = "owner";
        QQExchangeUinsReq readUins = roundTrip(uins, new QQExchangeUinsReq());
        assertArrayEquals(uins.oldUins, readUins.oldUins);
        assertArrayEquals(uins.newUins, readUins.newUins);
        assertEquals("owner", readUins.ownerUin);
    }

    @Test
    public void absentRequiredTagThrowsAndUnknownTagsAreSkipped() {
        JceOutputStream os = new JceOutputStream();
        // Tags are written out of order, and tag 5 is one this struct never reads.
        os.write("extra", 5);
        os.write(3, 1);
        CmdCanNotHandleInfo info = new CmdCanNotHandleInfo();
        try {
            info.readFrom(new JceInputStream(os.toByteArray()));
            fail("tag 0 is required");
        } catch (RuntimeException expected) {
        }
        // Tag 0 is appended after tags 5 and 1. The read is still expected to find it and to pass
        // over tag 5.
        os.write(11L, 0);
        info.readFrom(new JceInputStream(os.toByteArray()));
        assertEquals(11L, info.lCmdIdRespondTo);
        assertEquals(3, info.nCmdCanNotHandle);
    }
}
