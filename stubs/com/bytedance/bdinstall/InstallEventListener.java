// Stand-in for ByteDance device register "bdinstall" (not served by any registry): the listener of install events.
package com.bytedance.bdinstall;

public interface InstallEventListener {
    void onEvent(String category, String content, String resultUrl);

    void onEventDetail(boolean reachable, String statusCode, String authSegment, String postDomainOrUrl, String realBody,
                       String zippedBody, String exceptionMessage);
}
