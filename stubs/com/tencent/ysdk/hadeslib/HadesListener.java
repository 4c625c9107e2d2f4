// Stand-in for the Java side of the hadeslib native library (a pay-protection library that is absent here).
package com.tencent.ysdk.hadeslib;

public interface HadesListener {
    void doReport(String retDetail, String fullUrl);
}
