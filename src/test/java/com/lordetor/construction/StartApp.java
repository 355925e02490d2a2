/*
 * Starts the app the way a launcher would and prints the visible text of the last screen it
 * reaches. It resolves the manifest's launch intent, starts that activity, then starts each
 * activity the current one has queued, until an activity starts nothing.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in, launches the manifest's launcher
 * activity, follows the activities it starts and prints what the screen it reaches shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(activityClass(launch), launch);
        Intent next;
        // getNextStartedActivity removes each intent from the queue, so the loop ends once the
        // newest activity has started nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(activityClass(next), next);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit intent: an intent with no component throws a NullPointerException
            // here.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead, and "(null)" when it has no
            // hint.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent as their parent, so the printed list is flat.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
