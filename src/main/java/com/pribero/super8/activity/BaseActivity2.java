package com.pribero.super8.activity;

import com.pribero.super8.R;
import com.pribero.super8.dialog.ConfirmDialog;

/**
 * Base of the game's screens with their confirm dialogs and the way out of the game.
 */
public class BaseActivity2 extends BaseActivitySuper8 {

    protected ConfirmDialog confirmDialog;
    protected ConfirmDialog dialog;

    /**
     * Back on a top screen: asks whether to leave the game.
     */
    protected void handleBackPressed() {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new ConfirmDialog(context, getString(R.string.super8_exit_game),
                    ConfirmDialog.ConfirmType.Exit, new ConfirmDialog.ConfirmCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean exit) {
                            if (exit) {
                                exitGame();
                            }
                        }
                    });
            confirmDialog.setCancelable(true);
            if (!isFinishing()) {
                confirmDialog.show();
            }
        }
    }

    /**
     * Leaves the game: every game screen closes.
     */
    protected void exitGame() {
        finishAll();
    }
}
