// Stand-in for the missing decoder d.a.a.b.a_2 used by StringsRepository. Not the real thing: it
// decodes nothing and hands the text on unchanged as UTF-8 bytes.
package d.a.a.b;

import java.nio.charset.StandardCharsets;

public class a_2 {
    public static byte[] a(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
