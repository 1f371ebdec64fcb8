package selleria.bustotal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts tabsActivity with the four extras from the system properties of the same
 * names, clicks -Dtab=N and grid row -Drow=N (0 is the first) when given, and prints the top screen.
 * Run with mvn -q test -Dtest=StartApp; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent start = new Intent(Intent.ACTION_MAIN);
        for (String extra : new String[] {"morigen", "torigen", "mdestino", "tdestino"}) {
            start.putExtra(extra, System.getProperty(extra));
        }
        Activity top = Robolectric.buildActivity(tabsActivity.class, start).setup().get();
        String tab = System.getProperty("tab");
        if (tab != null) {
            top.findViewById(top.getResources().getIdentifier("tab" + tab, "id", top.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        String row = System.getProperty("row");
        if (row != null) {
            GridView grid = top.findViewById(R.id.grid);
            int position = Integer.parseInt(row);
            grid.performItemClick(grid.getChildAt(position), position, position);
            Intent started = null;
            for (int wait = 0; started == null && wait < 50; wait++) {
                Thread.sleep(100); // the tap starts the detail screen from a thread of its own
                started = shadowOf(top).getNextStartedActivity();
            }
            if (started != null) {
                top = Robolectric.buildActivity(Main3Activity.class, started).setup().get();
            }
        }
        System.out.println(((AppCompatActivity) top).getSupportActionBar().getTitle());
        print(top.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageButton) {
            System.out.println(view.getResources().getResourceEntryName(view.getId())
                    + (view.isEnabled() ? " enabled" : " disabled"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
