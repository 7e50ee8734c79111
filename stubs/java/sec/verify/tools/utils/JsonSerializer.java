// Stand-in for the Mob tools JSON writer (not served by any registry).
package sec.verify.tools.utils;

import com.google.gson.Gson;

public class JsonSerializer {

    public String serialize(Object object) {
        return object == null ? null : new Gson().toJson(object);
    }
}
