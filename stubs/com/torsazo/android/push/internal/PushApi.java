// Stand-in for the platform push client's PushApi (not served; not in the tree).
package com.torsazo.android.push.internal;

/**
 * The push API that the tasks belong to.
 */
class PushApi {
}
