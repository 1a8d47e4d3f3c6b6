/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 */
package javax.microedition.sensor;

public interface DataListener {
	/** Called with one Data per channel; isDataLost tells that readings were dropped. */
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
