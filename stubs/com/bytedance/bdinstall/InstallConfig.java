// Stand-in for ByteDance device register "bdinstall" (not served by any registry): the install settings, named only as a type here.
package com.bytedance.bdinstall;

public class InstallConfig {
}
