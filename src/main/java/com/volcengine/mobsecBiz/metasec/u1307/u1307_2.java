/*
 * Declares a single callback that receives a request identifier string.
 */
package com.volcengine.mobsecBiz.metasec.u1307;

public interface u1307_2 {
    void ጇ(String requestId);
}
