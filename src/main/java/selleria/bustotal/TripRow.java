/*
 * Holds one bus trip as a row of the trip list: departure and arrival times, line id and name,
 * price, a description, and the origin and destination terminals with their ids. tabsActivity
 * creates each row with the empty constructor and fills it through the setters from one JSON
 * element. It then hands lists of rows to TripAdapter for the grid. Every field except the price
 * is kept as a String exactly as set, with no parsing or checks.
 */
package selleria.bustotal;

public class TripRow { // List Object

    /**
     * Unset fields stay null. The two times hold whatever tabsActivity stores: either five
     * characters cut from the server time, such as "14:30", or the placeholders "Continuas" and
     * "--".
     */
    private String  id_corrida, hora_salida, hora_llegada, id_linea, linea, descripcion, terminal_origen, terminal_destino, id_terminal_origen, id_terminal_destino;
    /**
     * Boxed Float, so it is null after the empty constructor until setPrecio runs; unboxing it
     * before that throws NullPointerException.
     */
    private Float precio;

    public TripRow() {}

    /**
     * The primitive costob is autoboxed into precio, so this path never leaves the price null. The
     * argument order lists both terminal ids before both terminal names, unlike the field order.
     */
    public TripRow (String idcorrida, String hsalida, String hllegada, String idlinea, String lineab, float costob, String descripcionb, String id_terminal_origen, String id_terminal_destino, String terminal_origen, String terminal_destino) {
        this.id_corrida     = idcorrida;
        this.hora_salida    = hsalida;
        this.hora_llegada   = hllegada;
        this.id_linea       = idlinea;
        this.linea          = lineab;
        this.precio         = costob;
        this.descripcion    = descripcionb;
        this.terminal_origen    = terminal_origen;
        this.terminal_destino   = terminal_destino;
        this.id_terminal_origen = id_terminal_origen;
        this.id_terminal_destino = id_terminal_destino;
    }

    public void setIdCorrida(String id_corrida) {
        this.id_corrida = id_corrida;
    }
    public String getIdCorrida() {
        return this.id_corrida;
    }

    public void setHoraSalida(String hora_salida) {
        this.hora_salida = hora_salida;
    }
    public String getHoraSalida() {
        return this.hora_salida;
    }

    public void setHoraLlegada(String hora_llegada) {
        this.hora_llegada = hora_llegada;
    }
    public String getHoraLlegada() {
        return this.hora_llegada;
    }

    public void setIdLinea(String id_linea) {
        this.id_linea = id_linea;
    }
    public String getIdLinea() {
        return this.id_linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }
    public String getLinea() {
        return this.linea;
    }

    /**
     * Unlike the full constructor, this accepts null and stores it as is.
     */
    public void setPrecio(Float precio) { this.precio = precio; }
    public Float getPrecio() {
        return this.precio;
    }

    public String getIdTerminalOrigen() {
        return this.id_terminal_origen;
    }
    public void setIdTerminalOrigen(String id_terminal_origen) {
        this.id_terminal_origen = id_terminal_origen;
    }

    public String getIdTerminalDestino() {
        return this.id_terminal_destino;
    }
    public void setIdTerminalDestino(String id_terminal_destino) {
        this.id_terminal_destino = id_terminal_destino;
    }

    public String getTerminalOrigen() {
        return this.terminal_origen;
    }
    public void setTerminalOrigen(String terminal_origen) {
        this.terminal_origen = terminal_origen;
    }

    public String getTerminalDestino() {
        return this.terminal_destino;
    }
    public void setTerminalDestino(String terminal_destino) {
        this.terminal_destino = terminal_destino;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public String getDescripcion() {
        return this.descripcion;
    }

}
