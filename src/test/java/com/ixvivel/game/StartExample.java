/*
 * Prints the started screen: its title, then the text of each TextView that is shown. Buttons are
 * TextViews, so their labels are printed too.
 */
package com.ixvivel.game;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: runs the app under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MainActivity activity = Screen.start();
        System.out.println("title: " + activity.getTitle());
        for (TextView view : Screen.find(activity.findViewById(android.R.id.content), TextView.class)) {
            // isShown leaves out views inside hidden parents, such as the sensitivity panel's
            // contents before a connection.
            if (view.isShown()) {
                System.out.println("shows: " + view.getText());
            }
        }
    }
}
