/*
 * Moves the touched view by setting its translation to where it started plus how far the finger
 * has travelled on screen, and turns a touch that never moved into a click.
 */
package aldelin.photomixer.CommonDataUtils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags the touched view with the finger. A touch that does not move past the touch slop is a tap
 * and performs the view's click.
 */
public class ItemTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates shift as it
                // moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = view.getTranslationX();
                startY = view.getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Once past the slop the flag stays set for the gesture, and the view jumps to the
                // full offset: with a slop of 8 px, a 10 px drag moves it 10 px, not 2.
                if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                }
                if (moved) {
                    view.setTranslationX(startX + dx);
                    view.setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    view.performClick();
                }
                break;
        }
        return true;
    }
}
