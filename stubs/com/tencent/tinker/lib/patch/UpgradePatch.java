// Stand-in for Tinker's UpgradePatch (not served): the step that would apply a patch to the installed
// app. This host does not apply patches, so it has nothing to do.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
