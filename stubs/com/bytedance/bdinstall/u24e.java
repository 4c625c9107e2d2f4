// Stand-in for ByteDance device register "bdinstall" (not served by any registry): the install-info source that DeviceInfoAdapter reads.
package com.bytedance.bdinstall;

public interface u24e {
    long Ћ();

    String ƹ();

    long ᣎ();

    long ጇ();

    String റ();

    String ѿ();

    String ᐄ();

    long ᴕ();
}
