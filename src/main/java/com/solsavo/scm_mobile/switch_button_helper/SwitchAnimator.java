/*
 * Moves a switch position in frames by passing a signed per-frame step to a listener until the
 * listener says to stop. animate() picks the sign of the step from the direction between the two
 * positions and reports the start. It then runs the first frame at once and schedules later frames
 * as Handler messages delayed by frameDelay. Only the listener's shouldContinue decides when the
 * motion ends, and stop() clears the running flag so a pending frame returns without acting.
 * setAnimateListener must be called before animate, because every path through animate calls the
 * listener.
 */
package com.solsavo.scm_mobile.switch_button_helper;

import android.os.Handler;
import android.os.Message;

class SwitchAnimator {

    private int fromPosition;
    private int toPosition;

    private int step;
    private int speed;

    /**
     * Checked at the start of every frame, so clearing it ends the loop at the next frame.
     */
    private boolean running = false;

    /**
     * Tags frame messages; AnimationHandler ignores messages with any other what value.
     */
    private static int messageWhat = 0x100;
    private static int defaultSpeed = 7;
    /**
     * Milliseconds between frames; 1000 / 16 gives about 62 frames per second.
     */
    private static int frameDelay = 16;

    private AnimationListener listener;
    private AnimationHandler handler;

    private SwitchAnimator() {
        speed = defaultSpeed;
        handler = new AnimationHandler();
    }

    static SwitchAnimator newInstance() {
        return new SwitchAnimator();
    }

    SwitchAnimator setAnimateListener(AnimationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("onAnimateListener can not be null");
        }
        this.listener = listener;
        return this;
    }

    /**
     * A zero or negative speed falls back to defaultSpeed, so setSpeed(0) and setSpeed(-3) both
     * give 7.
     */
    public void setSpeed(int speed) {
        if (speed <= 0) {
            this.speed = defaultSpeed;
        } else {
            this.speed = speed;
        }
    }

    void animate(int fromPosition, int toPosition) {
        running = true;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;

        this.step = speed;

        // With speed 7, animate(0, 40) gives step 7 and animate(40, 0) gives step -7. Equal
        // positions end at once, calling onAnimationEnd without onAnimationStart.
        if (toPosition > fromPosition) {
            step = Math.abs(step);
        } else if (toPosition < fromPosition) {
            step = -Math.abs(step);
        } else {
            running = false;
            listener.onAnimationEnd();
            return;
        }

        listener.onAnimationStart();
        // The first frame runs synchronously on the caller's thread, and later frames arrive
        // through the handler.
        new AnimationRunnable().run();
    }

    void stop() {
        running = false;
    }

    static int getMessageWhat() {
        return messageWhat;
    }

    static int getFrameDelay() {
        return frameDelay;
    }

    class AnimationRunnable implements Runnable {

        @Override
        public void run() {
            if (!running) {
                return;
            }

            onStep();

            // The listener gets the signed delta for one frame, not a position; toPosition is
            // never compared here.
            listener.onValueChanged(step);
            if (listener.shouldContinue()) {
                scheduleNext();
            } else {
                stop();
                listener.onAnimationEnd();
            }
        }

        private void onStep() {
            // Per-step hook; currently does nothing.
        }

        private void scheduleNext() {
            Message message = handler.obtainMessage();
            message.what = SwitchAnimator.getMessageWhat();
            // The message carries this runnable, so the handler runs the same object again for the
            // next frame.
            message.obj = this;
            handler.sendMessageDelayed(message, SwitchAnimator.getFrameDelay());
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * SwitchAnimator, so frames run on that thread.
     */
    private static class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SwitchAnimator.getMessageWhat()) {
                if (msg.obj != null) {
                    ((Runnable) msg.obj).run();
                }
            }
        }
    }

    interface AnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
        boolean shouldContinue();
        void onValueChanged(int step);
    }
}
