// Stand-in for Tinker's TinkerLoadResult (not served): b is the md5 of the loaded patch.
package com.tencent.tinker.lib.tinker;

public class TinkerLoadResult {

    public String b;
}
