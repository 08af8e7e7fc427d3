// Stand-in for the qqlive video catalog SDK's VideoInfo (not served; not in the tree).
package com.tencent.qqlive.api;

/**
 * The answer type of IVideoManager.getVideoInfo, whose command leaves it for subclasses to fill.
 */
public class VideoInfo {
}
