// Stand-in for the drag-to-close library (com.youngfeng.snake.Snake): init watches the app's activities;
// each one annotated @EnableDragToClose gets its content wrapped so that a drag to the right starting
// at the left screen edge moves the page with the finger and, past a third of the width, closes it.
package com.youngfeng.snake;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * Wrapping is tried on every start of an annotated activity, but runs only when the content has
 * children and the first is not already a DragLayout, so each content view is wrapped once.
 */
public class Snake {

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (!activity.getClass().isAnnotationPresent(EnableDragToClose.class)) {
                    return;
                }
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content.getChildCount() > 0 && !(content.getChildAt(0) instanceof DragLayout)) {
                    DragLayout drag = new DragLayout(activity);
                    while (content.getChildCount() > 0) {
                        View child = content.getChildAt(0);
                        content.removeViewAt(0);
                        drag.addView(child, child.getLayoutParams());
                    }
                    content.addView(drag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static class DragLayout extends FrameLayout {
        private final Activity activity;
        private final float edge;
        private float downX;
        private boolean dragging;

        DragLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            edge = 24 * activity.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                dragging = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX < edge && ev.getRawX() - downX > edge / 2) {
                dragging = true;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            float dx = ev.getRawX() - downX;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The gesture is claimed only when the press lands within the 24dp edge band.
                    return downX < edge;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && downX < edge && dx > edge / 2) {
                        dragging = true;
                    }
                    if (dragging) {
                        setTranslationX(Math.max(0, dx));
                    }
                    return true;
                default:
                    // On a 1080px-wide page, a release past 360px closes the activity; a cancel or
                    // a shorter drag slides the page back to 0.
                    if (dragging && ev.getAction() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        animate().translationX(0).start();
                    }
                    dragging = false;
                    return true;
            }
        }
    }
}
