/*
 * Stand-in for the JSR-256 sensor API that a phone provides; not packed into the game jar.
 */
package javax.microedition.sensor;

public interface Data {
	ChannelInfo getChannelInfo();

	/** The values of a channel of type ChannelInfo.TYPE_DOUBLE, else IllegalStateException. */
	double[] getDoubleValues();

	/** The values of a channel of type ChannelInfo.TYPE_INT, else IllegalStateException. */
	int[] getIntValues();
}
