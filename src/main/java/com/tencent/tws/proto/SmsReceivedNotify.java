/*
 * Holds a notification that SMS messages arrived: a new-message count, a list of SmsReceivedInfo
 * entries, an alarm type and a private-mode value. writeTo encodes these under JCE tags 0 to 3,
 * and readFrom reads the same tags back. Tags 0 to 2 are required on read, while tag 3 is
 * optional. equals compares all four fields through JceUtil, and display and displaySimple print
 * them in tag order. A static sample list, built on the first readFrom call, is shared by every
 * instance as the decoding template for tag 1.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SmsReceivedNotify extends JceStruct
        implements Cloneable
{

    public SmsReceivedNotify()
    {
        intNewSmsCount = 0;
        vecSmsReceivedList = null;
        intAlarmType = 0;
        privateMode = 0;
    }

    /**
     * privateMode stays 0 here, so use the four-argument constructor or setPrivateMode to send any
     * other value. The list is kept by reference, so later changes to the caller's list show up in
     * this object.
     */
    public SmsReceivedNotify(int intNewSmsCount, ArrayList<SmsReceivedInfo> vecSmsReceivedList, int intAlarmType)
    {
        this.intNewSmsCount = 0;
        this.vecSmsReceivedList = null;
        this.intAlarmType = 0;
        privateMode = 0;
        this.intNewSmsCount = intNewSmsCount;
        this.vecSmsReceivedList = vecSmsReceivedList;
        this.intAlarmType = intAlarmType;
    }

    public SmsReceivedNotify(int intNewSmsCount, ArrayList<SmsReceivedInfo> vecSmsReceivedList, int intAlarmType, int privateMode)
    {
        this.intNewSmsCount = 0;
        this.vecSmsReceivedList = null;
        this.intAlarmType = 0;
        this.privateMode = 0;
        this.intNewSmsCount = intNewSmsCount;
        this.vecSmsReceivedList = vecSmsReceivedList;
        this.intAlarmType = intAlarmType;
        this.privateMode = privateMode;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SmsReceivedNotify smsreceivednotify = (SmsReceivedNotify)o;
        return JceUtil.equals(intNewSmsCount, smsreceivednotify.intNewSmsCount) && JceUtil.equals(vecSmsReceivedList, smsreceivednotify.vecSmsReceivedList) && JceUtil.equals(intAlarmType, smsreceivednotify.intAlarmType) && JceUtil.equals(privateMode, smsreceivednotify.privateMode);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // The tag numbers pair each field with readFrom and with the peer's decoder. Renumbering a
        // tag breaks compatibility with data already encoded.
        jceoutputstream.write(intNewSmsCount, 0);
        jceoutputstream.write(vecSmsReceivedList, 1);
        jceoutputstream.write(intAlarmType, 2);
        jceoutputstream.write(privateMode, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        intNewSmsCount = jceinputstream.read(intNewSmsCount, 0, true);
        // The sample list holds one SmsReceivedInfo element, which shows the reader what element
        // type to decode. It is created only when the static field is still null, so every later
        // readFrom reuses it.
        if(null == cache_vecSmsReceivedList)
        {
            cache_vecSmsReceivedList = new ArrayList();
            SmsReceivedInfo smsreceivedinfo = new SmsReceivedInfo();
            cache_vecSmsReceivedList.add(smsreceivedinfo);
        }
        // The decoded list returned by the stream is stored, not the sample list itself. Tag 1 is
        // required, so a stream without it fails the read.
        vecSmsReceivedList = (ArrayList)jceinputstream.read(cache_vecSmsReceivedList, 1, true);
        intAlarmType = jceinputstream.read(intAlarmType, 2, true);
        // Tag 3 is optional, and the current privateMode is passed as the fallback. A stream
        // without tag 3 therefore leaves the field as it was, which is 0 on a freshly constructed
        // object.
        privateMode = jceinputstream.read(privateMode, 3, false);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(intNewSmsCount, "intNewSmsCount");
        jcedisplayer.display(vecSmsReceivedList, "vecSmsReceivedList");
        jcedisplayer.display(intAlarmType, "intAlarmType");
        jcedisplayer.display(privateMode, "privateMode");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(intNewSmsCount, true);
        jcedisplayer.displaySimple(vecSmsReceivedList, true);
        jcedisplayer.displaySimple(intAlarmType, true);
        // The flag is true for every field but the last, marking that more fields follow.
        jcedisplayer.displaySimple(privateMode, false);
    }

    public int getIntNewSmsCount()
    {
        return intNewSmsCount;
    }

    public void setIntNewSmsCount(int n)
    {
        intNewSmsCount = n;
    }

    public ArrayList<SmsReceivedInfo> getVecSmsReceivedList()
    {
        return vecSmsReceivedList;
    }

    public void setVecSmsReceivedList(ArrayList<SmsReceivedInfo> arraylist)
    {
        vecSmsReceivedList = arraylist;
    }

    public int getIntAlarmType()
    {
        return intAlarmType;
    }

    public void setIntAlarmType(int n)
    {
        intAlarmType = n;
    }

    public int getPrivateMode()
    {
        return privateMode;
    }

    public void setPrivateMode(int n)
    {
        privateMode = n;
    }

    public String className()
    {
        return "proto.SmsReceivedNotify";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.SmsReceivedNotify";
    }

    public int intNewSmsCount;
    public ArrayList<SmsReceivedInfo> vecSmsReceivedList;
    public int intAlarmType;
    public int privateMode;
    /**
     * This field is static, so it belongs to no single message and carries no decoded data.
     */
    static ArrayList<SmsReceivedInfo> cache_vecSmsReceivedList;
}
