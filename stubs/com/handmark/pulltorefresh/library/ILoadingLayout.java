// Stand-in for the handmark pull-to-refresh library's ILoadingLayout (not served): the texts that the
// header or footer shows while pulling, once pulled far enough, and while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
