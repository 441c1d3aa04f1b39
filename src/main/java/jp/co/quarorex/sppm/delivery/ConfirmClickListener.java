/*
 * Handles the buttons of the start-message dialog. OK clears startMessageShown and saves the
 * recipe on a worker thread through SaveAndRestartRunnable, and every button then closes the
 * activity.
 */
package jp.co.quarorex.sppm.delivery;

import android.view.View;

import jp.co.quarorex.sppm_setup.R;

class ConfirmClickListener implements View.OnClickListener {

    final DeliveryActivity activity;
    final RecipeInfo recipe;

    ConfirmClickListener(DeliveryActivity activity, RecipeInfo recipe) {
        this.activity = activity;
        this.recipe = recipe;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_button) {
            activity.startMessageShown =  false;
            // save new state
            Thread s = new Thread(new SaveAndRestartRunnable(this));
            s.start();
        }
        // This runs for every button, so any button other than OK only closes the activity.
        activity.finish();
    }
}
