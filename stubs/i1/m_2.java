// Stands in for a library internal that app/glue/MultiCallback.java copies (datatransport HTTP request: url, body, api key).
package i1;

public class m_2 {
    public Object p;
    public Object q;
    public Object r;
}
