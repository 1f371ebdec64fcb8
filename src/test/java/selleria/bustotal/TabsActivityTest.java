/*
 * Drives tabsActivity end to end against a trip server that runs as a separate Java process.
 * startTripServer launches the server once for the class and points the JVM's HTTP proxy at it, so
 * the app's requests are answered from the trips file. Each test builds the activity with four
 * search extras, then checks the label, the grid's TripRow items and which tabs are enabled; it
 * also follows a tapped row into Main3Activity. The serverDownLeavesGridEmpty test moves the proxy
 * to a closed port and restores it afterwards, so the shared proxy setting is valid again for the
 * other tests.
 */
package selleria.bustotal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {

    /**
     * One process is shared by every test and is destroyed after the last one.
     */
    private static Process server;
    /**
     * Kept as a String because it is used both as a process argument and as a system property
     * value.
     */
    private static String port;

    /** Starts stubs/TripServer.java on a free port with stubs/trips.csv; the proxy points the app at it. */
    @BeforeClass
    public static void startTripServer() throws Exception {
        // Port 0 lets the OS choose the port; the probe socket is closed again, so the server can
        // bind to it.
        port = String.valueOf(freePort());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java launcher runs the source file directly. inheritIO sends the server's output to
        // the test output.
        server = new ProcessBuilder(java, "stubs/TripServer.java", port, "stubs/trips.csv").inheritIO().start();
        // Polls every 100 ms until a connect succeeds, which shows the server is listening. After
        // about 300 failures, roughly 30 seconds, the last error is thrown.
        for (int wait = 0; ; wait++) {
            try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
                break;
            } catch (Exception notYet) {
                if (wait > 300) throw notYet;
                Thread.sleep(100);
            }
        }
        // HttpURLConnection reads these properties for http URLs, so the app's request reaches the
        // local server whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @AfterClass
    public static void stopTripServer() {
        server.destroy();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The server matches the four extras against the origin and destination municipality and
     * terminal columns of each trip. Tests read results right after setup(), so they depend on the
     * trips having loaded by the time it returns.
     */
    private static tabsActivity search(String morigen, String torigen, String mdestino, String tdestino) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("morigen", morigen).putExtra("torigen", torigen)
                .putExtra("mdestino", mdestino).putExtra("tdestino", tdestino);
        tabsActivity activity = Robolectric.buildActivity(tabsActivity.class, intent).setup().get();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Positions follow the grid's order, which is the order of the trips the server sent for the
     * current tab.
     */
    private static TripRow trip(tabsActivity activity, int position) {
        return (TripRow) activity.gv.getAdapter().getItem(position);
    }

    @Test
    public void optionsMenuHandlesSettings() {
        // Only checks that both menu methods report the settings item as handled.
        tabsActivity activity = search("Puebla", "10", "Tlaxcala", "20");
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void searchShowsFirstLineTrips() {
        tabsActivity activity = search("Puebla", "10", "Tlaxcala", "20");
        // For Puebla 10 to Tlaxcala 20 there are three lines. The first, Linea Norte, has three
        // trips, and a third line existing is what enables tab3.
        assertEquals("Linea Norte", activity.tripLabel.getText().toString());
        assertEquals(3, activity.gv.getAdapter().getCount());
        assertEquals("06:30", trip(activity, 0).getHoraSalida());
        assertEquals("07:45", trip(activity, 0).getHoraLlegada());
        assertEquals(135.0f, trip(activity, 2).getPrecio(), 0f);
        assertTrue(activity.tab3.isEnabled());
    }

    @Test
    public void tabsShowEachLine() {
        tabsActivity activity = search("Puebla", "10", "Tlaxcala", "20");
        activity.tab2.performClick();
        assertEquals("Rapidos del Valle", activity.tripLabel.getText().toString());
        assertEquals(2, activity.gv.getAdapter().getCount());
        assertEquals("13:00", trip(activity, 1).getHoraSalida());
        activity.tab3.performClick();
        assertEquals("Expreso Sierra", activity.tripLabel.getText().toString());
        assertEquals(1, activity.gv.getAdapter().getCount());
        // Text values such as "Continuas" and "--" reach the TripRow unchanged, with no time
        // parsing.
        assertEquals("Continuas", trip(activity, 0).getHoraSalida());
        assertEquals("--", trip(activity, 0).getHoraLlegada());
        activity.tab1.performClick();
        assertEquals("Linea Norte", activity.tripLabel.getText().toString());
        assertEquals(3, activity.gv.getAdapter().getCount());
    }

    @Test
    public void oneLineLeavesThirdTabEmpty() {
        // With only one line on this route, tab3 is disabled, while tab2 stays clickable and shows
        // zero trips.
        tabsActivity activity = search("Puebla", "10", "Cholula", "30");
        assertEquals("Urbano Cholula", activity.tripLabel.getText().toString());
        assertEquals(2, activity.gv.getAdapter().getCount());
        assertFalse(activity.tab3.isEnabled());
        activity.tab2.performClick();
        assertEquals(0, activity.gv.getAdapter().getCount());
    }

    @Test
    public void noTripsShowsNoResults() {
        // With no matching trip, the no-results view replaces the label and all three tabs are
        // disabled.
        tabsActivity activity = search("Puebla", "10", "Atlixco", "40");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noresults).getVisibility());
        assertEquals(View.GONE, activity.tripLabel.getVisibility());
        assertFalse(activity.tab1.isEnabled());
        assertFalse(activity.tab2.isEnabled());
        assertFalse(activity.tab3.isEnabled());
    }

    @Test
    public void tappedTripOpensItsDetails() throws Exception {
        tabsActivity activity = search("Puebla", "10", "Tlaxcala", "20");
        GridView grid = activity.gv;
        // Position 1 is the second trip of Linea Norte, which leaves at 09:15.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = null;
        // Waits at most about five seconds. If nothing starts, started stays null and the
        // assertion below throws a NullPointerException.
        for (int wait = 0; started == null && wait < 50; wait++) {
            Thread.sleep(100); // the tap starts the detail screen from a thread of its own
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Main3Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("09:15", started.getCharSequenceExtra("hora_salida").toString());

        // Builds the detail screen from the captured Intent, so the extras travel exactly as the
        // grid tap packed them.
        View details = Robolectric.buildActivity(Main3Activity.class, started).setup().get().getWindow().getDecorView();
        assertEquals("09:15", text(details, R.id.hora_salida));
        assertEquals("10:30", text(details, R.id.hora_llegada));
        assertEquals("Linea Norte", text(details, R.id.linea));
        assertEquals("120.5", text(details, R.id.precio));
        assertEquals("Directo", text(details, R.id.descripcion));
        assertEquals("10", text(details, R.id.id_terminal_salida));
        assertEquals("Central Norte", text(details, R.id.terminal_salida));
        assertEquals("20", text(details, R.id.id_terminal_destino));
        assertEquals("Central Tlaxcala", text(details, R.id.terminal_destino));
    }

    @Test
    public void serverDownLeavesGridEmpty() throws Exception {
        // Nothing listens on a port that has just been freed, so the request fails and no adapter
        // is ever set on the grid.
        System.setProperty("http.proxyPort", String.valueOf(freePort()));
        try {
            tabsActivity activity = search("Puebla", "10", "Tlaxcala", "20");
            assertNull(activity.gv.getAdapter());
        } finally {
            // Restored in finally so the tests that follow still reach the server, whatever order
            // JUnit runs them in.
            System.setProperty("http.proxyPort", port);
        }
    }
}
