// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's VolumeControl (only named as a field type).
package javax.microedition.media.control;

public interface VolumeControl {
}
