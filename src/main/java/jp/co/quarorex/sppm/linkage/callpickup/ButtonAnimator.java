/*
 * Relabels the setting activity's action button from the picked-item count, pulses it, and stores
 * the matching action in the activity.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.co.quarorex.sppm.R;

class ButtonAnimator {

    final private CallPickupSettingActivity activity;

    ButtonAnimator(CallPickupSettingActivity settingActivity){
        activity = settingActivity;
    }

    private ScaleAnimation createPulseAnimation() {
        int x = activity.actionButton.getWidth() / 2;
        int y = activity.actionButton.getHeight() / 2;
        // Grows the button to 110% around its centre; one reverse repeat brings it back, 400 ms in
        // all.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, x, y);
        animation.setDuration(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        return animation;
    }

    public void updateLabel(final int pickedSize) {

        // A count of zero or less offers ADD; any positive count offers apply and REMOVE.
        final boolean isAdd = pickedSize <= 0;

        if (activity.actionButton != null) {
            CharSequence label = activity.getText(isAdd ? R.string.add :
                R.string.apply);
            activity.actionButton.setText(label);

            ScaleAnimation animation = createPulseAnimation();
            activity.actionButton.startAnimation(animation);
        }
        // Set even when the button is null, so the action still follows the count.
        activity.action = (isAdd ? CallPickupAction.ADD : CallPickupAction.REMOVE);
    }

}
