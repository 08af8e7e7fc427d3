/*
 * Single-method callback that receives submitted text content.
 */
package com.galdeza.lib_cnvideo.ui.input;

public interface InputCallback {

    void onSubmit(String content);

}
