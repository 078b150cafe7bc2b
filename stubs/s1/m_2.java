// Stands in for a library internal that app/glue/MultiCallback.java copies (log response).
package s1;

import java.io.BufferedReader;
import java.io.IOException;

public class m_2 {
    public long a;

    public static m_2 a(BufferedReader reader) throws IOException {
        m_2 response = new m_2();
        String line = reader.readLine();
        int at = line == null ? -1 : line.indexOf("\"nextRequestWaitMillis\"");
        if (at >= 0) {
            response.a = Long.parseLong(line.substring(line.indexOf(':', at) + 1).replaceAll("[^0-9]", ""));
        }
        return response;
    }
}
