/*
 * Static helpers between the game and the phone: URLs opened through the MIDlet's platformRequest,
 * one shared Random, a system-property check for sound mixing, a form-encoded HTTP POST of scores,
 * and an Alert that returns to the game canvas. encode builds the body that postScore sends and is
 * also used by callers that build URLs.
 */
package unnamed;

import com.taltavik.game.GameMIDlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * What the game asks of the phone: links, sound mixing, random numbers, the score post and
 * messages.
 */
public final class PlatformHelper {
    private static Random random = new Random();

    public static void openUrl(String url) {
        try {
            // platformRequest returns true when the MIDlet must end before the phone can serve the
            // request, so the game exits then; a thrown exception is printed and the game keeps
            // running.
            if (GameMIDlet.instance.platformRequest(url)) {
                GameMIDlet.instance.exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean supportsMixing() {
        // Only the exact string "true" counts; a missing property gives false.
        return "true".equals(System.getProperty("supports.mixing"));
    }

    // A value from 0 to n - 1
    public static int randomInt(int n) {
        // n must be positive, or nextInt throws.
        return random.nextInt(n);
    }

    public static String hashString(String text) {
        // Hex of String.hashCode followed by hex of the length: "ab" has hash 97 * 31 + 98 = 3105
        // = 0xc21 and length 2, giving "c212".
        return Integer.toHexString(text.hashCode()) + Integer.toHexString(text.length());
    }

    /**
     * Posts the uuid, name and score as a form to the url. Returns the reply's body, or null when
     * the request fails or is refused.
     */
    public static String postScore(String url, String uuid, String name, String score) {
        HttpConnection connection = null;
        try {
            // The body is encoded to UTF-8 bytes before any connection is opened.
            byte[] body = ("uuid=" + encode(uuid) + "&name=" + encode(name) + "&score=" + encode(score)).getBytes("UTF-8");
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.openOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200 counts as a failure and gives null.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            StringBuffer reply = new StringBuffer();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.append(new String(buffer, 0, n, "UTF-8"));
            }
            in.close();
            return reply.toString();
        } catch (Exception e) {
            System.out.println("postScore: " + e);
            return null;
        } finally {
            try {
                // The finally block closes the connection on every path, the early null return
                // included.
                if (connection != null) connection.close();
            } catch (Exception e) {
            }
        }
    }

    // Form encoding of UTF-8 text: letters and digits stay, every other byte is %XX
    public static String encode(String text) {
        StringBuffer encoded = new StringBuffer();
        byte[] bytes;
        try {
            // Null text encodes as an empty string.
            bytes = (text == null ? "" : text).getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte non-negative, so a character such as é (UTF-8 C3 A9) becomes
            // "%C3%A9".
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
                encoded.append((char) b);
            } else {
                // Or-ing in 0x100 forces three hex digits, so substring(1) keeps two with any
                // leading zero: a space, 0x20, gives "120", then "20", then "%20".
                encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
            }
        }
        return encoded.toString();
    }

    public static void showMessage(String title, String text) {
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        // FOREVER keeps the alert up until the player dismisses it; the display then returns to
        // gameCanvas.
        alert.setTimeout(Alert.FOREVER);
        GameMIDlet.instance.display.setCurrent(alert, GameMIDlet.instance.gameCanvas);
    }
}
