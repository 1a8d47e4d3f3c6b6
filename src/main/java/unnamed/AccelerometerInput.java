/*
 * Reads three-axis acceleration through the mobile sensor API and passes it on. The thread from
 * start runs run, which opens the first sensor found for the acceleration quantity and registers
 * this object as its data listener. Any failure on that path reaches run as an exception and
 * becomes a blocking error alert. The sensor implementation then calls dataReceived, which copies
 * one sample per axis and channel 0's measurement range into fields and hands them to GameMIDlet.
 */
package unnamed;

import com.taltavik.game.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * start() opens the accelerometer on a new thread. Each reading is forwarded to GameMIDlet
 * together with the sensor's measurement range.
 */
public class AccelerometerInput extends PlatformSensor implements Runnable, DataListener{
    /**
     * Assigned by run on the sensor thread and null until that thread has opened the sensor; close
     * uses it.
     */
    private SensorConnection sensorConnection;
    /**
     * Last sample per axis, kept between callbacks, so a callback with an unhandled data type
     * forwards the previous values again.
     */
    private double accelX;
    private double accelY;
    private double accelZ;
    /**
     * Smallest and largest value of channel 0's first measurement range, refreshed on every
     * handled callback.
     */
    private double rangeMin;
    private double rangeMax;

    AccelerometerInput() {
    }

    public void run() {
        try {
            sensorConnection = openAccelerometer();
            if (sensorConnection != null) {
                // A buffer size of 1 asks for one sample per channel in each callback, which is
                // why dataReceived reads only index 0.
                sensorConnection.setDataListener(this,1);
                this.accelX = 65.0;
            } else {
                this.accelX = 66.0;
            }
        } catch (Exception e) {
            // Any failure to open the sensor ends in an alert that stays until closed.
            System.out.println(new StringBuffer().append("Error:39nd:").append(e).toString());
            Alert erroralert = new Alert("Error", "This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.", null, AlertType.ERROR);
            Command closeCommand = new Command("Close", Command.OK, 1);
            erroralert.setTimeout(Alert.FOREVER);
            erroralert.addCommand(closeCommand);
            erroralert.setCommandListener(GameMIDlet.instance);
            GameMIDlet.instance.display.setCurrent(erroralert);
        }
    }

    public final void start() {
        new Thread(this).start();
    }

    private static SensorConnection openAccelerometer() {
        try {
            SensorInfo[] infos = SensorManager.findSensors("acceleration", null);
            if(infos.length > 0) {
                try {
                    // Only the first matching sensor is used; security, I/O and argument failures
                    // from Connector.open all become the same IOException.
                    return (SensorConnection)Connector.open(infos[0].getUrl());
                } catch (SecurityException e) {
                    throw new IOException("could not open sensor");
                } catch (IOException e) {
                    throw new IOException("could not open sensor");
                } catch (IllegalArgumentException e) {
                    throw new IOException("could not open sensor");
                }
            } else {
                throw new IOException("acceleration sensor not found");
            }
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this be written as
            // a throw, and the original throwable reaches run unchanged.
            throw rethrow(thrown);
        }
    }

    public final void close() {
        try {
            sensorConnection.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("error closing sensor:").append(e).toString());
        }
    }

    public void dataReceived(SensorConnection sensorConnection, Data[] data, boolean isDataLost) {
        // Expects at least three channels ordered x, y, z; channel 0's type decides how all three
        // are read.
        if(data[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_DOUBLE) {
            this.accelX = data[0].getDoubleValues()[0];
            this.accelY = data[1].getDoubleValues()[0];
            this.accelZ = data[2].getDoubleValues()[0];
            this.rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            this.rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if(data[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_INT) {
            this.accelX = data[0].getIntValues()[0];
            this.accelY = data[1].getIntValues()[0];
            this.accelZ = data[2].getIntValues()[0];
            this.rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            this.rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }
        GameMIDlet.instance.dataReceived(this.accelX, this.accelY, this.accelZ, this.rangeMin, this.rangeMax);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
