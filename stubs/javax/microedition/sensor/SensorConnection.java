/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 * close() is the one inherited from javax.microedition.io.Connection: it stops the deliveries.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {
	/**
	 * Starts delivering readings to the listener, bufferSize of them per channel in each call;
	 * a null listener stops the deliveries.
	 */
	void setDataListener(DataListener listener, int bufferSize);
}
