/*
 * Shows the details of one trip. onCreate reads ten CharSequence extras from the starting Intent
 * and puts each one into the TextView with the same id. Because of that, each extra key must match
 * both a view id in activity_main3 and the key the sender uses. Apart from copying extras into
 * views, the screen keeps no state.
 */
package selleria.bustotal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The trip detail screen: shows the extras that tabsActivity puts from a tapped grid row.
 */
public class Main3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, otherwise the lookups find
        // no views.
        setContentView(R.layout.activity_main3);

        // Each value is read as a CharSequence, so the sender must put text; the price, for
        // example, arrives already formatted as "120.5".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.hora_salida)).setText(intent.getCharSequenceExtra("hora_salida"));
        ((TextView) findViewById(R.id.hora_llegada)).setText(intent.getCharSequenceExtra("hora_llegada"));
        ((TextView) findViewById(R.id.id_linea)).setText(intent.getCharSequenceExtra("id_linea"));
        ((TextView) findViewById(R.id.linea)).setText(intent.getCharSequenceExtra("linea"));
        ((TextView) findViewById(R.id.precio)).setText(intent.getCharSequenceExtra("precio"));
        ((TextView) findViewById(R.id.descripcion)).setText(intent.getCharSequenceExtra("descripcion"));
        ((TextView) findViewById(R.id.id_terminal_salida)).setText(intent.getCharSequenceExtra("id_terminal_salida"));
        ((TextView) findViewById(R.id.id_terminal_destino)).setText(intent.getCharSequenceExtra("id_terminal_destino"));
        ((TextView) findViewById(R.id.terminal_salida)).setText(intent.getCharSequenceExtra("terminal_salida"));
        ((TextView) findViewById(R.id.terminal_destino)).setText(intent.getCharSequenceExtra("terminal_destino"));
    }
}
