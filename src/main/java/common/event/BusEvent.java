package common.event;

import java.util.HashMap;

/**
 * The one bus event of the app: a type name, an optional text and optional parameters.
 */
public class BusEvent {
    public String type;
    public String data;
    public HashMap<String, String> params;

    public BusEvent(String type) {
        this.type = type;
    }

    public BusEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public BusEvent(String type, HashMap<String, String> params) {
        this.type = type;
        this.params = params;
    }
}
