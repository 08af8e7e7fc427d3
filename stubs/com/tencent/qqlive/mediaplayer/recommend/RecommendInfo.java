// Stand-in for the qqlive player SDK's RecommendInfo (not served): the videos recommended when one ends, which
// the older UIManager hands from its listener to the recommendation page. The tree reads none of its members.
package com.tencent.qqlive.mediaplayer.recommend;

public class RecommendInfo {
}
