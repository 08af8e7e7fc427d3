package com.torsazo.android.push.internal;

/**
 * The push API that the tasks belong to.
 */
class PushApi {
}
