/*
 * Answers whether an internal command id or an external package name is on a fixed allow list. A
 * single lazily created instance fills two static hash sets in its constructor, and both
 * isInWhiteList overloads then only read them and log the outcome. Command ids are the hard-coded
 * values below; the package-name set is created empty here.
 */
package com.tencent.tws.framework.common;

import java.util.HashSet;

import qrom.component.log.QRomLog;

public class BackgroundModeWhiteList {
    private final String TAG = "BackgroundModeWhiteList";
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile BackgroundModeWhiteList instance = null;
    private static Object lockObject = new Object();
    
    /**
     * Static, so shared by the whole process; filled by the constructor and only read afterwards
     * within this class.
     */
    private static HashSet<Integer> internalCmdSet = null;
    private static HashSet<String> externalPkgnameSet = null;
    
    public static BackgroundModeWhiteList getInstance() {
        if (instance == null) {
            synchronized (lockObject) {
                if (instance == null) {
                    instance = new BackgroundModeWhiteList();
                }
            }
        }
        
        return instance;
    }
    
    /**
     * The null checks mean the static sets are built only once; with a single instance this body
     * runs once anyway.
     */
    private BackgroundModeWhiteList() {
        if (internalCmdSet == null) {
            initInternalCmdList();
        }
        
        if (externalPkgnameSet == null) {
            initExternalPkgnameList();
        }
    }
    
    /**
     * The int is autoboxed to Integer for the HashSet lookup. Example: 2 is never added below, so
     * isInWhiteList(2) logs NOT and returns false, while isInWhiteList(200) returns true.
     */
    public boolean isInWhiteList(int cmd) {
        if (internalCmdSet.contains(cmd)) {
            QRomLog.d(TAG, "isInWhiteList, internalCmd " + cmd + " is in white list!");
            return true;
        }
        
        QRomLog.d(TAG, "isInWhiteList, internalCmd " + cmd + " is NOT in white list!");
        return false;
    }
    
    /**
     * Exact, case-sensitive match against the package-name set; a null name is simply not found,
     * since HashSet accepts null lookups.
     */
    public boolean isInWhiteList(String pkgname) {
        if (externalPkgnameSet.contains(pkgname)) {
            QRomLog.d(TAG, "isInWhiteList, externalPkgname " + pkgname + " is in white list!");
            return true;
        }
        
        QRomLog.d(TAG, "isInWhiteList, externalPkgname " + pkgname + " is NOT in white list!");
        return false;
    }
    
    /**
     * Insertion order has no effect on lookup, so ids need not be sorted, and a repeated add would
     * be ignored by the set. Runs present include 0, 1, 3 to 22, 25 to 27 and 100 to 113; values
     * such as 2, 23 and 24 are absent.
     */
    private void initInternalCmdList() {
        internalCmdSet = new HashSet<Integer>();
        
        internalCmdSet.add(0);
        internalCmdSet.add(1);
        internalCmdSet.add(3);
        internalCmdSet.add(4);
        internalCmdSet.add(5);
        internalCmdSet.add(6);
        internalCmdSet.add(7);
        internalCmdSet.add(8);
        internalCmdSet.add(9);
        internalCmdSet.add(10);
        internalCmdSet.add(11);
        internalCmdSet.add(12);
        internalCmdSet.add(13);
        internalCmdSet.add(14);
        internalCmdSet.add(15);
        internalCmdSet.add(200);
        internalCmdSet.add(201);
        internalCmdSet.add(202);
        internalCmdSet.add(203);
        internalCmdSet.add(210);
        internalCmdSet.add(16);
        internalCmdSet.add(17);
        internalCmdSet.add(18);
        internalCmdSet.add(19);
        internalCmdSet.add(20);
        internalCmdSet.add(21);
        internalCmdSet.add(22);
        internalCmdSet.add(25);
        internalCmdSet.add(26);
        internalCmdSet.add(27);
        internalCmdSet.add(100);
        internalCmdSet.add(101);
        internalCmdSet.add(102);
        internalCmdSet.add(103);
        internalCmdSet.add(104);
        internalCmdSet.add(105);
        internalCmdSet.add(106);
        internalCmdSet.add(107);
        internalCmdSet.add(108);
        internalCmdSet.add(109);
        internalCmdSet.add(110);
        internalCmdSet.add(111);
        internalCmdSet.add(112);
        internalCmdSet.add(113);
        // The 1004 to 1017 block is contiguous; ids 1000 to 1003 are not in the set.
        internalCmdSet.add(1004);
        internalCmdSet.add(1005);
        internalCmdSet.add(1006);
        internalCmdSet.add(1007);
        internalCmdSet.add(1008);
        internalCmdSet.add(1009);
        internalCmdSet.add(1010);
        internalCmdSet.add(1011);
        internalCmdSet.add(1012);
        internalCmdSet.add(1013);
        internalCmdSet.add(1014);
        internalCmdSet.add(1015);
        internalCmdSet.add(1016);
        internalCmdSet.add(1017);
        internalCmdSet.add(2100);
        internalCmdSet.add(2101);
        internalCmdSet.add(2200);
        internalCmdSet.add(2201);
        internalCmdSet.add(2202);
        internalCmdSet.add(2203);
        internalCmdSet.add(2204);
        internalCmdSet.add(2205);
        internalCmdSet.add(2206);
        internalCmdSet.add(2207);
        internalCmdSet.add(2270);
        internalCmdSet.add(2300);
        internalCmdSet.add(2301);
        internalCmdSet.add(2302);
        internalCmdSet.add(2303);
        internalCmdSet.add(3100);
        internalCmdSet.add(3101);
        internalCmdSet.add(3102);
        // Only 5000 to 5003 here; 5004 and above fall outside the list.
        internalCmdSet.add(5000);
        internalCmdSet.add(5001);
        internalCmdSet.add(5002);
        internalCmdSet.add(5003);
        internalCmdSet.add(7000);
        internalCmdSet.add(7001);
        internalCmdSet.add(7002);
        internalCmdSet.add(7050);
        internalCmdSet.add(7051);
        internalCmdSet.add(8001);
        internalCmdSet.add(9010);
        internalCmdSet.add(9011);
        internalCmdSet.add(9012);
        internalCmdSet.add(9013);
        internalCmdSet.add(9014);
        internalCmdSet.add(9015);
        internalCmdSet.add(9016);
        internalCmdSet.add(9017);
        internalCmdSet.add(9018);
        internalCmdSet.add(9019);
        internalCmdSet.add(9020);
        internalCmdSet.add(9021);
        internalCmdSet.add(9050);
        internalCmdSet.add(9051);
        internalCmdSet.add(9090);
        internalCmdSet.add(9091);
        internalCmdSet.add(9092);
        internalCmdSet.add(9093);
    }
    
    /**
     * Creates the set empty; isInWhiteList(String) returns true only for names put into it.
     */
    private void initExternalPkgnameList() {
        externalPkgnameSet = new HashSet<String>();
    }
}
