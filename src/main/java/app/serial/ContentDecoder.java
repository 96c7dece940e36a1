/*
 * Contract for turning downloaded bytes and their length into a result object.
 */
package app.serial;

public interface ContentDecoder {

    Object content(byte[] bytes, long length);

}
