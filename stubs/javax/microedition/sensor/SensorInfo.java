/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 */
package javax.microedition.sensor;

public interface SensorInfo {
	/** The URL that javax.microedition.io.Connector.open takes to open this sensor. */
	String getUrl();
}
