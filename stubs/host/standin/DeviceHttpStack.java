// Stands in for the device's HTTP stack (the host's part): Android's URL connections send the
// characters a URL may not hold (spaces, quotes) percent-encoded, where the JVM's send them raw.
// A Robolectric shadow of Volley's HurlStack, so its connections go out as on a device.
package standin;

import android.net.Uri;
import com.android.volley.toolbox.HurlStack;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HurlStack.class)
public class DeviceHttpStack {
    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) new URL(Uri.encode(url.toString(), ":/?&=%#+,;@$[]")).openConnection();
    }
}
