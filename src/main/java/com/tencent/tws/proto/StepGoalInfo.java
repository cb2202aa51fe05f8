/*
 * Holds a step goal together with a long time value, encoded as JCE tags 0 and 1. Unlike the other
 * request types here, both tags are optional on read: the current field values are passed as
 * fallbacks, so absent tags leave them unchanged. equals compares both fields, and the display
 * methods print them in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StepGoalInfo extends JceStruct
        implements Cloneable
{

    public StepGoalInfo()
    {
        time = 0L;
        stepGoal = 0;
    }

    /**
     * The fields are first zeroed and then overwritten, so the net effect is just storing the two
     * arguments.
     */
    public StepGoalInfo(long time, int stepGoal)
    {
        this.time = 0L;
        this.stepGoal = 0;
        this.time = time;
        this.stepGoal = stepGoal;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        StepGoalInfo stepgoalinfo = (StepGoalInfo)o;
        return JceUtil.equals(time, stepgoalinfo.time) && JceUtil.equals(stepGoal, stepgoalinfo.stepGoal);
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
        // time is written through the long overload and stepGoal through the int overload, so
        // readFrom must read each tag into a variable of the same type.
        jceoutputstream.write(time, 0);
        jceoutputstream.write(stepGoal, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // With isRequire false, a stream holding only tag 1 keeps time at its current value, which
        // is 0 for a new object, while stepGoal is still decoded.
        time = jceinputstream.read(time, 0, false);
        stepGoal = jceinputstream.read(stepGoal, 1, false);
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(time, "time");
        jcedisplayer.display(stepGoal, "stepGoal");
    }

    public void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.displaySimple(time, true);
        jcedisplayer.displaySimple(stepGoal, false);
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long l)
    {
        time = l;
    }

    public int getStepGoal()
    {
        return stepGoal;
    }

    public void setStepGoal(int i)
    {
        stepGoal = i;
    }

    public String className()
    {
        return "proto.StepGoalInfo";
    }

    public String fullClassName()
    {
        return "com.tencent.tws.proto.StepGoalInfo";
    }

    public long time;
    public int stepGoal;
}
