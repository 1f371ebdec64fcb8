/*
 * Adapts a list of TripRow objects to a grid. getView reuses the recycled row or inflates the
 * layout given to the constructor, then copies each getter of the trip at that position into the
 * TextView with the matching id. The layout must therefore contain all ten ids.
 */
package selleria.bustotal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds a bus's trips to the grid: each TripRow fills one trip_row layout.
 */
public class TripAdapter extends ArrayAdapter<TripRow> {

    /**
     * Kept here so getView can inflate the same resource that was passed to the superclass.
     */
    private final int layout;

    public TripAdapter(Context context, int layout, ArrayList<TripRow> trips) {
        // The superclass holds the list, so getCount and getItem answer from it.
        super(context, layout, trips);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // convertView is a row the grid hands back for reuse, so a new row is inflated only when
        // none is available. attachToRoot is false because the grid adds the row itself.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // Every field of the row is overwritten below, so a recycled row keeps nothing from its
        // earlier position. The float price becomes text through String.valueOf, so 120.5f shows
        // "120.5" and 135.0f shows "135.0".
        TripRow trip = getItem(position);
        ((TextView) row.findViewById(R.id.hora_salida)).setText(trip.getHoraSalida());
        ((TextView) row.findViewById(R.id.hora_llegada)).setText(trip.getHoraLlegada());
        ((TextView) row.findViewById(R.id.id_linea)).setText(trip.getIdLinea());
        ((TextView) row.findViewById(R.id.linea)).setText(trip.getLinea());
        ((TextView) row.findViewById(R.id.precio)).setText(String.valueOf(trip.getPrecio()));
        ((TextView) row.findViewById(R.id.descripcion)).setText(trip.getDescripcion());
        ((TextView) row.findViewById(R.id.id_terminal_salida)).setText(trip.getIdTerminalOrigen());
        ((TextView) row.findViewById(R.id.terminal_salida)).setText(trip.getTerminalOrigen());
        ((TextView) row.findViewById(R.id.id_terminal_destino)).setText(trip.getIdTerminalDestino());
        ((TextView) row.findViewById(R.id.terminal_destino)).setText(trip.getTerminalDestino());
        return row;
    }
}
