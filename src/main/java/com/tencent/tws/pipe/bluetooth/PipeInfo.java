/*
 * Plain holder pairing an int state with a string address through getters and setters, with no
 * other logic.
 */
package com.tencent.tws.pipe.bluetooth;

public class PipeInfo {
    private int state;
    private String address;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
