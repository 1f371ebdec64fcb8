package selleria.bustotal;

/**
 * One row of the trip grid, built from one element of a bus's "data" array. All fields are plain
 * strings except precio, which is a boxed Float and so may be null.
 */
public class TripRow { // List Object

    private String  id_corrida, hora_salida, hora_llegada, id_linea, linea, descripcion, terminal_origen, terminal_destino, id_terminal_origen, id_terminal_destino;
    private Float precio;

    public TripRow() {}

    /**
     * The parameter order differs from the field order: the terminal ids come before the terminal
     * names. Callers passing positional arguments must follow this signature, not the field list.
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

    /**
     * Every setter here returns Void and always returns null, so setter calls cannot be chained.
     */
    public Void setIdCorrida(String id_corrida) {
        this.id_corrida = id_corrida;
        return null;
    }
    public String getIdCorrida() {
        return this.id_corrida;
    }

    public Void setHoraSalida(String hora_salida) {
        this.hora_salida = hora_salida;
        return null;
    }
    public String getHoraSalida() {
        return this.hora_salida;
    }

    public Void setHoraLlegada(String hora_llegada) {
        this.hora_llegada = hora_llegada;
        return null;
    }
    public String getHoraLlegada() {
        return this.hora_llegada;
    }

    public Void setIdLinea(String id_linea) {
        this.id_linea = id_linea;
        return null;
    }
    public String getIdLinea() {
        return this.id_linea;
    }

    public Void setLinea(String linea) {
        this.linea = linea;
        return null;
    }
    public String getLinea() {
        return this.linea;
    }

    /**
     * The value is boxed, so null is accepted and getPrecio returns whatever was last set, null
     * included.
     */
    public Void setPrecio(Float precio) { this.precio = precio; return null; }
    public Float getPrecio() {
        return this.precio;
    }

    public String getIdTerminalOrigen() {
        return this.id_terminal_origen;
    }
    public Void setIdTerminalOrigen(String id_terminal_origen) {
        this.id_terminal_origen = id_terminal_origen;
        return null;
    }

    public String getIdTerminalDestino() {
        return this.id_terminal_destino;
    }
    public Void setIdTerminalDestino(String id_terminal_destino) {
        this.id_terminal_destino = id_terminal_destino;
        return null;
    }

    public String getTerminalOrigen() {
        return this.terminal_origen;
    }
    public Void setTerminalOrigen(String terminal_origen) {
        this.terminal_origen = terminal_origen;
        return null;
    }

    public String getTerminalDestino() {
        return this.terminal_destino;
    }
    public Void setTerminalDestino(String terminal_destino) {
        this.terminal_destino = terminal_destino;
        return null;
    }

    public Void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return null;
    }
    public String getDescripcion() {
        return this.descripcion;
    }

}
