// Stand-in for Tinker's SharePatchInfo (not served): the patch info a patch reporter is told of; no member is used.
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
}
