/*
 * Animates a CircleArc on a thread that the constructor starts. After a 200 ms pause, every 15 ms
 * it adds 3.6 to sweepAngle and 1 to displayValue and requests a redraw, until count reaches the
 * arc's score.
 */
package com.zenrovia.car.ui.views;

class CircleArcAnimator implements Runnable {
    int count;
    private int state;
    final CircleArc arc;
    private Thread thread;

    public CircleArcAnimator(CircleArc circleArc) {
        arc = circleArc;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        // The loop test runs after each pass, so a score of 0 or less stops after the first pause
        // with no change. A score of 50 gives 50 steps, or 180 degrees, in about 750 ms.
        do {
            switch (state) {
            case 0:
                try {
                    Thread.sleep(200L);
                    state = 1;
                } catch (InterruptedException ie) {
                }
                break;
            case 1:
                try {
                    Thread.sleep(15L);
                    arc.sweepAngle += 3.6F;
                    arc.displayValue++;
                    count++;
                    // postInvalidate is needed because this runs off the UI thread.
                    arc.postInvalidate();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        } while (count < arc.score);
    }
}
