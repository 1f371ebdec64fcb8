/*
 * Shows the bus trips between an origin and a destination passed in the launching intent, split
 * over up to three tabs, and opens Main3Activity with the details of a tapped trip. onCreate runs
 * GetTripListTask and waits for its JSON reply, then builds one TripRow list per bus object in it.
 * It wires each tab button to selectTab, which swaps the tab images and the label and rebuilds the
 * grid adapter from that tab's list. A grid tap copies the text of the row's views into the intent
 * field and starts the next screen. The reply's "buses" value decides how many tabs are active,
 * and "0" shows the no-results view instead.
 */
package selleria.bustotal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class tabsActivity extends AppCompatActivity {

    /**
     * Shared by both try blocks of doInBackground: opened in the first, then read and disconnected
     * in the second.
     */
    HttpURLConnection conn;
    /**
     * Holds the launching intent only long enough to copy its extras, then is replaced by the
     * Main3Activity intent that every grid tap fills and starts.
     */
    Intent intent;
    /**
     * Scratch slot for the reader loop in doInBackground, kept as a field, not a local.
     */
    String line = null;
    GridView gv;
    public ImageButton tab1, tab2, tab3;

    /**
     * Passed to the task in the order morigen, torigen, mdestino, tdestino, which doInBackground
     * reads as params[0] to params[3].
     */
    String morigen, torigen, mdestino, tdestino;
    /**
     * buses keeps the reply's bus count as text, and selectTab later compares it with "3" to pick
     * the third tab's image.
     */
    String buses, tripresponse;
    /**
     * Read once from the reply and shown by selectTab; bus3label is only set when the reply
     * reports three buses.
     */
    String bus1label, bus2label, bus3label;
    TextView tripLabel;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        // One try covers all setup, so an exception at any step skips the steps after it,
        // including the grid click listener.
        try {
            intent   = getIntent();
            morigen  = intent.getStringExtra("morigen");
            torigen  = intent.getStringExtra("torigen");
            mdestino = intent.getStringExtra("mdestino");
            tdestino = intent.getStringExtra("tdestino");

            gv = findViewById(R.id.grid);
            tripLabel = findViewById(R.id.triplabel);
            // Must come after the four getStringExtra calls, because it drops the only reference
            // to the launching intent.
            intent = new Intent(this, Main3Activity.class);

            tab1 = findViewById(R.id.tab1);
            tab2 = findViewById(R.id.tab2);
            tab3 = findViewById(R.id.tab3);

            // Final so the tab click listeners can capture them; each is filled once here and only
            // read afterwards.
            final ArrayList<TripRow> tab1arr = new ArrayList<TripRow>();
            final ArrayList<TripRow> tab2arr = new ArrayList<TripRow>();
            final ArrayList<TripRow> tab3arr = new ArrayList<TripRow>();

            // get() waits on this thread until doInBackground has returned the whole response
            // body.
            String tripresponse = new GetTripListTask().execute(morigen, torigen, mdestino, tdestino).get();

            // nextValue yields a JSONObject only for a reply that starts with an object. Any other
            // top-level value skips all tab setup and leaves the layout's default tab and label
            // state.
            Object jdata = new JSONTokener(tripresponse).nextValue();
            if (jdata instanceof JSONObject) {
                JSONObject json = (JSONObject) jdata;

                // Android's getString coerces numbers to text, so a numeric 3 in the reply also
                // compares equal to "3" below.
                buses = json.getString("buses");

                // Any value other than "0" is treated as at least two buses. "bus1" and "bus2" are
                // read unconditionally, so a reply without them throws JSONException here.
                if (!"0".equals(buses)) {

                    tripLabel.setVisibility(View.VISIBLE);
                    LinearLayout noresults = findViewById(R.id.noresults);
                    noresults.setVisibility(View.GONE);

                    JSONObject jsonb1 = json.getJSONObject("bus1");
                    JSONArray JA_b1 = jsonb1.getJSONArray("data");

                    JSONObject jsonb2 = json.getJSONObject("bus2");
                    JSONArray JA_b2 = jsonb2.getJSONArray("data");

                    // Only the exact text "3" enables the third tab; for example "2" shows the
                    // empty bus3 image and disables the button.
                    if ("3".equals(buses)) {

                        tab3.setImageResource(R.drawable.bus3_tab);
                        tab3.setClickable(true);
                        tab3.setEnabled(true);

                        JSONObject jsonb3 = json.getJSONObject("bus3");
                        bus3label = jsonb3.getString("label");
                        JSONArray JA_b3 = jsonb3.getJSONArray("data");

                        for (int i=0; i<JA_b3.length(); i++) {
                            TripRow tab3trip = new TripRow();
                            JSONObject json_b3 = JA_b3.getJSONObject(i);
                            // A trip with both times at 00:00:00 is shown as running continuously,
                            // with "Continuas" and "--" in place of times.
                            if (json_b3.getString("hora_salida").contains("00:00:00") && json_b3.getString("hora_llegada").contains("00:00:00")) {
                                tab3trip.setHoraSalida("Continuas");
                                tab3trip.setHoraLlegada("--");
                            } else {
                                // substring(0, 5) keeps the hours and minutes, for example
                                // "14:30:00" becomes "14:30"; a time shorter than five characters
                                // throws StringIndexOutOfBoundsException.
                                tab3trip.setHoraSalida(json_b3.getString("hora_salida").substring(0, 5));
                                tab3trip.setHoraLlegada(json_b3.getString("hora_llegada").substring(0, 5));
                            }
                            tab3trip.setIdTerminalOrigen(json_b3.getString("id_terminal_origen"));
                            tab3trip.setIdTerminalDestino(json_b3.getString("id_terminal_destino"));
                            tab3trip.setTerminalOrigen(json_b3.getString("terminal_origen"));
                            tab3trip.setTerminalDestino(json_b3.getString("terminal_destino"));
                            tab3trip.setIdLinea(json_b3.getString("id_linea"));
                            tab3trip.setLinea(json_b3.getString("nombre_linea"));
                            // The cost is read as text and parsed, for example "125.50" becomes
                            // 125.5f; a non-numeric cost throws NumberFormatException and ends
                            // setup.
                            tab3trip.setPrecio(Float.parseFloat(json_b3.getString("costo")));
                            tab3trip.setDescripcion(json_b3.getString("descripcion"));
                            tab3arr.add(tab3trip);
                        }
                    } else {
                        tab3.setImageResource(R.drawable.bus3_tab_empty);
                        tab3.setClickable(false);
                        tab3.setEnabled(false);
                    }
                    // Read after the tab3 branch, so both labels exist before selectTab can show
                    // them.
                    bus1label = jsonb1.getString("label");
                    bus2label = jsonb2.getString("label");
                    // Same mapping as the tab3 loop; row order follows the order of the "data"
                    // array.
                    for (int i=0; i<JA_b1.length(); i++) {
                        TripRow tab1trip = new TripRow();
                        JSONObject json_b1 = JA_b1.getJSONObject(i);
                        if (json_b1.getString("hora_salida").contains("00:00:00") && json_b1.getString("hora_llegada").contains("00:00:00")) {
                            tab1trip.setHoraSalida("Continuas");
                            tab1trip.setHoraLlegada("--");
                        } else {
                            tab1trip.setHoraSalida(json_b1.getString("hora_salida").substring(0, 5));
                            tab1trip.setHoraLlegada(json_b1.getString("hora_llegada").substring(0, 5));
                        }
                        tab1trip.setIdTerminalOrigen(json_b1.getString("id_terminal_origen"));
                        tab1trip.setIdTerminalDestino(json_b1.getString("id_terminal_destino"));
                        tab1trip.setTerminalOrigen(json_b1.getString("terminal_origen"));
                        tab1trip.setTerminalDestino(json_b1.getString("terminal_destino"));
                        tab1trip.setIdLinea(json_b1.getString("id_linea"));
                        tab1trip.setLinea(json_b1.getString("nombre_linea"));
                        tab1trip.setPrecio(Float.parseFloat(json_b1.getString("costo")));
                        tab1trip.setDescripcion(json_b1.getString("descripcion"));
                        tab1arr.add(tab1trip);
                    }
                    for (int i=0; i<JA_b2.length(); i++) {
                        TripRow tab2trip = new TripRow();
                        JSONObject json_b2 = JA_b2.getJSONObject(i);
                        if (json_b2.getString("hora_salida").contains("00:00:00") && json_b2.getString("hora_llegada").contains("00:00:00")) {
                            tab2trip.setHoraSalida("Continuas");
                            tab2trip.setHoraLlegada("--");
                        } else {
                            tab2trip.setHoraSalida(json_b2.getString("hora_salida").substring(0, 5));
                            tab2trip.setHoraLlegada(json_b2.getString("hora_llegada").substring(0, 5));
                        }
                        tab2trip.setIdTerminalOrigen(json_b2.getString("id_terminal_origen"));
                        tab2trip.setIdTerminalDestino(json_b2.getString("id_terminal_destino"));
                        tab2trip.setTerminalOrigen(json_b2.getString("terminal_origen"));
                        tab2trip.setTerminalDestino(json_b2.getString("terminal_destino"));
                        tab2trip.setIdLinea(json_b2.getString("id_linea"));
                        tab2trip.setLinea(json_b2.getString("nombre_linea"));
                        tab2trip.setPrecio(Float.parseFloat(json_b2.getString("costo")));
                        tab2trip.setDescripcion(json_b2.getString("descripcion"));
                        tab2arr.add(tab2trip);
                    }

                    // selectTab is called below with tab 0, which matches no switch case. So the
                    // first tab's image and label are set here, and the call only loads the
                    // adapter.
                    tab1.setImageResource(R.drawable.bus1_tab_selected); //tab1 is activated by default
                    tripLabel.setText(bus1label);
                    selectTab(buses, 0, R.drawable.bus1_tab_selected, gv, this, tab1arr);
                    // Captured so the listeners can pass the activity as the Context for
                    // TripAdapter.
                    final tabsActivity activity = this;

                    // Each tap rebuilds the adapter from a list already parsed in onCreate; no new
                    // request is made.
                    tab1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            selectTab(buses, 1, R.drawable.bus1_tab_selected, gv, activity, tab1arr);
                        }
                    });
                    tab2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            selectTab(buses, 2, R.drawable.bus2_tab_selected, gv, activity, tab2arr);
                        }
                    });
                    // Attached even when the third tab was disabled above. A disabled button does
                    // not deliver clicks, so this only fires with three buses.
                    tab3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            selectTab(buses, 3, R.drawable.bus3_tab_selected, gv, activity, tab3arr);
                        }
                    });
                } else {
                    // With zero buses all three tabs are disabled, and only the no-results view is
                    // shown.
                    tab1.setImageResource(R.drawable.bus1_tab_empty);
                    tab1.setClickable(false);
                    tab1.setEnabled(false);
                    tab2.setImageResource(R.drawable.bus2_tab_empty);
                    tab2.setClickable(false);
                    tab2.setEnabled(false);
                    tab3.setImageResource(R.drawable.bus3_tab_empty);
                    tab3.setClickable(false);
                    tab3.setEnabled(false);
                    tripLabel.setVisibility(View.GONE);

                    LinearLayout noresults = findViewById(R.id.noresults);
                    noresults.setVisibility(View.VISIBLE);
                }
            }
            // Trip data is read back from the tapped row's views, so trip_row must hold every id
            // used below.
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The position argument is not used: the values come from the tapped row's own
                // views, not from the TripRow lists.
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                    try {
                        TextView hsalida = v.findViewById(R.id.hora_salida);
                        TextView hllegada = v.findViewById(R.id.hora_llegada);
                        TextView idlinea = v.findViewById(R.id.id_linea);
                        TextView linea = v.findViewById(R.id.linea);
                        TextView tarifa = v.findViewById(R.id.precio);
                        TextView notas = v.findViewById(R.id.descripcion);
                        TextView idtsalida = v.findViewById(R.id.id_terminal_salida);
                        TextView idtdestino = v.findViewById(R.id.id_terminal_destino);
                        TextView tsalida = v.findViewById(R.id.terminal_salida);
                        TextView tdestino = v.findViewById(R.id.terminal_destino);
                        // getText returns a CharSequence, so each extra is stored as a
                        // CharSequence. Every tap overwrites the same ten keys on the shared
                        // intent.
                        intent.putExtra("hora_salida", hsalida.getText());
                        intent.putExtra("hora_llegada", hllegada.getText());
                        intent.putExtra("id_linea", idlinea.getText());
                        intent.putExtra("linea", linea.getText());
                        intent.putExtra("precio", tarifa.getText());
                        intent.putExtra("descripcion", notas.getText());
                        intent.putExtra("id_terminal_salida", idtsalida.getText());
                        intent.putExtra("id_terminal_destino", idtdestino.getText());
                        intent.putExtra("terminal_salida", tsalida.getText());
                        intent.putExtra("terminal_destino", tdestino.getText());

                        // Indeterminate spinner shown on the UI thread before the new thread
                        // starts.
                        final ProgressDialog fpd = ProgressDialog.show(tabsActivity.this, "Espere...", "Buscando su viaje.", true);

                        // The new thread starts the activity and then dismisses the dialog, in
                        // that order.
                        final Thread nt = new Thread(new Runnable() {

                            public void run() {

                                startActivity(intent);
                                fpd.dismiss();
                            }


                        });
                        nt.start();

                    } catch (Exception ex) {

                    }

                } });
        } catch (Exception ex) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tabs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without doing anything; other items fall through to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the chosen tab and fills the grid with its trips. Tabs 1 to 3 reset the other two
     * buttons to their unselected images, give the chosen one tabimage and show its label. The
     * third button shows its empty image unless buses is "3". Any other tab number changes no
     * images or labels. In every case the adapter is rebuilt from datarray.
     */
    public void selectTab(String buses, int tab, int tabimage, GridView gv, Context ctx, ArrayList<TripRow> datarray) {
        try {
            switch (tab) {
                case 1:
                    tab2.setImageResource(R.drawable.bus2_tab);
                    if (!"3".equals(buses)) {
                        tab3.setImageResource(R.drawable.bus3_tab_empty);
                    } else {
                        tab3.setImageResource(R.drawable.bus3_tab);
                    }
                    tab1.setImageResource(tabimage);
                    tripLabel.setText(bus1label);
                    break;
                case 2:
                    tab1.setImageResource(R.drawable.bus1_tab);
                    if (!"3".equals(buses)) {
                        tab3.setImageResource(R.drawable.bus3_tab_empty);
                    } else {
                        tab3.setImageResource(R.drawable.bus3_tab);
                    }
                    tab2.setImageResource(tabimage);
                    tripLabel.setText(bus2label);
                    break;
                case 3:
                    tab1.setImageResource(R.drawable.bus1_tab);
                    tab2.setImageResource(R.drawable.bus2_tab);
                    tab3.setImageResource(tabimage);
                    tripLabel.setText(bus3label);
                    break;
            }
            // Detaches the old adapter before attaching one built on the trip_row layout, which
            // the grid click listener depends on.
            gv.setAdapter(null);
            TripAdapter adapter = new TripAdapter(ctx, R.layout.trip_row, datarray);
            gv.setAdapter(adapter);
        } catch(Exception ex) {

        }
    }

    /**
     * Fetches the trip list over HTTP off the UI thread and returns the whole response body as one
     * string, with a progress dialog around the request.
     */
    class GetTripListTask extends AsyncTask<String, Void, String> {

        /**
         * Shown in onPreExecute and dismissed one second after onPostExecute starts its timer.
         */
        ProgressDialog pds; // Progression DialogS

        protected void onPreExecute(){
            try {
                pds = ProgressDialog.show(tabsActivity.this, "Cargando", "Espere un momento...", true);
            }catch (Exception ex) {

            }
        }

        protected String doInBackground(String... params) {

            String result = "";
            try {
                // Each value is URL-encoded as UTF-8 after String.valueOf, so a missing extra is
                // sent as the text "null". The query order is morigen, mdestino, torigen,
                // tdestino, taken from params[0], [2], [1] and [3].
                String uri = "http://transit-api.example/apps/android/getTransBus.php?morigen=" + URLEncoder.encode(String.valueOf(params[0]), "utf-8") + "&mdestino=" + URLEncoder.encode(String.valueOf(params[2]), "utf-8") + "&torigen=" + URLEncoder.encode(String.valueOf(params[1]), "utf-8") + "&tdestino=" + URLEncoder.encode(String.valueOf(params[3]), "utf-8");
                URL url = new URL(uri);

                conn = (HttpURLConnection) url.openConnection();
                // The parameters travel only in the query string; no request body is written.
                conn.setRequestMethod("POST");

            } catch (Exception ex) {

            }
            try {
                // Sends the request and waits for the status; getInputStream below throws for
                // error statuses, which leaves result as it was initialised.
                conn.getResponseCode();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // A newline is appended to each line, which JSONTokener treats as whitespace
                    // when parsing.
                    sb.append(line + "\n");
                    System.out.println(line);
                }
                result = sb.toString();
                reader.close();
            } catch (Exception ex) {

            } finally {
                // Runs after a successful read and after any exception in the read.
                conn.disconnect();
            }
            return result;
        }
        protected void onPostExecute(String result ) {
            try {
                // Delays the dialog's dismissal by one second: the tick interval equals the total,
                // so onTick does nothing useful, and only onFinish acts.
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        pds.dismiss();
                    }
                }.start();
            } catch (Exception e) {}
        }
    }
}
