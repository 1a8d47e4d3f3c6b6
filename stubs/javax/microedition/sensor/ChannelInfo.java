/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 */
package javax.microedition.sensor;

public interface ChannelInfo {
	int TYPE_DOUBLE = 1;
	int TYPE_INT = 2;

	/** TYPE_DOUBLE or TYPE_INT. */
	int getDataType();

	MeasurementRange[] getMeasurementRanges();
}
