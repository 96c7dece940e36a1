/*
 * Holds a Protobuf field tag as an annotation instance, with equality, hashing and text form all
 * derived from that tag.
 */
package proto.encoding;

import java.lang.annotation.Annotation;

public final class ProtobufConfig implements Protobuf {

  /**
   * Field number that the encoder shifts left by three and combines with a wire type to build each
   * field key.
   */
  public final int tag;

  public ProtobufConfig(int tag) {
    this.tag = tag;
  }

  /**
   * Matches by tag value, so two configs built with the same tag compare equal.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Protobuf)) {
      return false;
    }
    ProtobufConfig that = (ProtobufConfig) other;
    return tag == that.tag
        && IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT);
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return Protobuf.class;
  }

  /**
   * Depends only on tag, because the IntEncoding.DEFAULT term is identical for every instance;
   * this keeps it consistent with equals.
   */
  @Override
  public int hashCode() {
    return (0xde0d66 ^ tag)
        + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
  }

  @Override
  public String toString() {
    return "@com.google.firebase.encoders.proto.Protobuf("
        + "tag="
        + tag
        + "intEncoding="
        + IntEncoding.DEFAULT
        + ")";
  }
}
