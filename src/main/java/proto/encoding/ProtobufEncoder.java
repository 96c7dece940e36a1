/*
 * Serialises objects into the Protocol Buffer wire format on an OutputStream. encodeField is the
 * entry point: encodeValue picks a wire type from the value's runtime type and writes a key varint
 * of (tag << 3) | wireType, with the tag read from the field's Protobuf annotation. Nested objects
 * pass through encodeLengthDelimited, which encodes them once into a byte counter to learn their
 * size and then again for real. The output stream is shared mutable state that this swap
 * temporarily replaces, and one ValueContext is reused for every custom value encoder call.
 */
package proto.encoding;

import app.writer.DataEncoder;
import app.writer.EncodingException;
import app.writer.FieldDescriptor;
import app.writer.ObjectEncoder;
import app.writer.ValueEncoder;
import proto.config.ProtoConfig;
import values.IntValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link DataEncoder} that writes the Protocol Buffer binary format.
 */
public final class ProtobufEncoder implements DataEncoder {

  /**
   * keyField and valueField are filled in the static block with tags 1 and 2, each holding an
   * unmodifiable annotation map with a ProtobufConfig under Protobuf.class.
   */
  public static final FieldDescriptor keyField;

  public static final FieldDescriptor valueField;

  public static final Charset UTF8 = Charset.forName("UTF-8");
  public final ProtoConfig protoConfig;

  /**
   * Object encoder used for every Map entry, so each entry is written as its own length-delimited
   * message.
   */
  public static final ProtoConfig defaultConfig =
      new ProtoConfig(1);

  static {
    ProtobufConfig keyConfig = new ProtobufConfig(1);
    HashMap keyProperties = new HashMap<>();
    keyProperties.put(Protobuf.class, keyConfig);
    keyField = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
    ProtobufConfig valueConfig = new ProtobufConfig(2);
    HashMap valueProperties = new HashMap<>();
    valueProperties.put(Protobuf.class, valueConfig);
    valueField = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
  }

  /**
   * Single context shared by all value encoder calls; encodeValue resets it before each use.
   */
  public final ValueContext context = new ValueContext(this);
  /**
   * Not final because encodeLengthDelimited points it at a byte counter during the sizing pass and
   * then restores it.
   */
  public OutputStream output;
  /**
   * Raw maps keyed by exact runtime class; encodeValue consults objectEncoders before
   * valueEncoders.
   */
  public final HashMap objectEncoders;
  public final HashMap valueEncoders;

  public ProtobufEncoder(ByteArrayOutputStream _output, HashMap _objectEncoders,
                  HashMap _valueEncoders, ProtoConfig _protoConfig) {
    output = _output;
    objectEncoders = _objectEncoders;
    valueEncoders = _valueEncoders;
    protoConfig = _protoConfig;
  }

  /**
   * Reads the ProtobufConfig stored under Protobuf.class in the field's annotations and returns
   * its tag, throwing EncodingException when none is present; the varint writers repeat this
   * lookup inline.
   */
  public static int tagOf(FieldDescriptor field) {
    Protobuf annotation = (Protobuf) field.annotations.get(Protobuf.class);
    if (annotation != null) {
      ProtobufConfig protobuf = (ProtobufConfig) annotation;
      return protobuf.tag;
    }
    throw new EncodingException("Field has no @Protobuf config");
  }

  @Override
  public DataEncoder encodeLongField(FieldDescriptor field, long value) throws IOException {
    // Zero is always dropped here, with no skipDefault switch, so a zero long never reaches the
    // output.
    if (value == 0L) {
      return this;
    }
    Protobuf annotation = (Protobuf) field.annotations.get(Protobuf.class);
    if (annotation != null) {
      ProtobufConfig protobuf = (ProtobufConfig) annotation;
      final int tag = protobuf.tag;
      // Wire type 0 (varint): tag 3 gives key byte 24, followed by the value in up to ten bytes.
      writeVarint32((tag << 3) | 0);
      writeVarint64(value);
      return this;
    }
    throw new EncodingException("Field has no @Protobuf config");
  }

  public void encodeIntField(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
    if (skipDefault && value == 0) {
      return;
    }
    Protobuf annotation = (Protobuf) field.annotations.get(Protobuf.class);
    if (annotation != null) {
      ProtobufConfig protobuf = (ProtobufConfig) annotation;
      final int tag = protobuf.tag;
      writeVarint32((tag << 3) | 0);
      // A negative int comes out as five bytes, because writeVarint32 shifts it unsigned until it
      // clears.
      writeVarint32(value);
      return;
    }
    throw new EncodingException("Field has no @Protobuf config");
  }

  public void encodeValue(FieldDescriptor field, Object object, boolean skipDefault) throws IOException {
    if (object == null) {
      return;
    }

    // Wire type 2 for text: key, UTF-8 byte length, then the bytes; "ab" with tag 1 writes 0x0A,
    // 0x02 and the two characters.
    if (object instanceof CharSequence) {
      CharSequence string = (CharSequence) object;
      if (skipDefault && string.length() == 0) {
        return;
      }
      writeVarint32((tagOf(field) << 3) | 2);
      byte[] bytes = string.toString().getBytes(UTF8);
      writeVarint32(bytes.length);
      output.write(bytes);
    } else if (object instanceof Collection) {
      // Each element is written as a separate field with the same tag, with skipDefault false so
      // empty or zero elements keep their place in the repeated field.
      for (Object child : (Collection<?>) object) {
        encodeValue(field, child, false);
      }
    } else if (object instanceof Map) {
      // Each entry is encoded by defaultConfig as a nested message and is not skipped even when
      // empty.
      for (Map.Entry child : ((Map<?, ?>) object).entrySet()) {
        encodeLengthDelimited(defaultConfig, field, child, false);
      }
    } else if (object instanceof Double) {
      double number = (Double) object;
      if (skipDefault && number == 0) {
        return;
      }
      writeVarint32((tagOf(field) << 3) | 1);
      // Wire type 1: the eight little-endian IEEE 754 bytes of the double.
      output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(number).array());
    } else if (object instanceof Float) {
      float number = (Float) object;
      if (skipDefault && number == 0) {
        return;
      }
      // Wire type 5: the four little-endian bytes of the float.
      writeVarint32((tagOf(field) << 3) | 5);
      output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(number).array());
    } else if (object instanceof Number) {
      // Any other Number, such as Integer, Long, Short or Byte, is widened to long and written as
      // a varint.
      long number = ((Number) object).longValue();
      if (skipDefault && number == 0) {
        return;
      }
      Protobuf annotation = (Protobuf) field.annotations.get(Protobuf.class);
      if (annotation != null) {
        ProtobufConfig protobuf = (ProtobufConfig) annotation;
        final int tag = protobuf.tag;
        writeVarint32((tag << 3) | 0);
        writeVarint64(number);
      } else {
        throw new EncodingException("Field has no @Protobuf config");
      }
    } else if (object instanceof Boolean) {
      boolean b = (Boolean) object;
      // Written as varint 1 or 0, so false disappears when skipDefault is set.
      encodeIntField(field, b ? 1 : 0, skipDefault);
    } else if (object instanceof byte[]) {
      byte[] bytes = (byte[]) object;
      if (skipDefault && bytes.length == 0) {
        return;
      }
      writeVarint32((tagOf(field) << 3) | 2);
      writeVarint32(bytes.length);
      output.write(bytes);
    } else {
      // Custom types are matched by exact class, so a subclass of a registered type finds no
      // encoder; a registered object encoder takes priority over a value encoder.
      Class<?> klass = object.getClass();
      ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(klass);
      if (objectEncoder != null) {
        encodeLengthDelimited(objectEncoder, field, object, skipDefault);
      } else {
        final ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(object.getClass());
        if (valueEncoder != null) {
          // The shared context is reset so the value encoder can write exactly one value under
          // this field and skip setting.
          context.done = false;
          context.field = field;
          context.skipDefault = skipDefault;
          valueEncoder.encode(object, context);
        } else if (object instanceof IntValue) {
          // IntValue and Enum always skip zero, whatever skipDefault was passed; an enum is
          // written as its ordinal, so its first constant is omitted.
          encodeIntField(field, ((IntValue) object).value, true);
        } else if (object instanceof Enum) {
          encodeIntField(field, ((Enum) object).ordinal(), true);
        } else {
          // Anything still unmatched is handed to protoConfig and written as a nested message.
          encodeLengthDelimited(protoConfig, field, object, skipDefault);
        }
      }
    }
  }

  @Override
  public DataEncoder encodeField(FieldDescriptor field, Object value) throws IOException {
    // Top-level fields skip defaults, so zero, empty and false values are left out.
    encodeValue(field, value, true);
    return this;
  }

  /**
   * Writes a nested message as key, length, body. objectEncoder.encode runs twice, once to count
   * and once to write, so it must produce the same bytes on both calls.
   */
  public void encodeLengthDelimited(ObjectEncoder objectEncoder, FieldDescriptor field, Object object, boolean skipDefault) throws IOException {
    long length;
    // First pass only counts the bytes so the length prefix can be written.
    try (CountingOutputStream cos = new CountingOutputStream()) {
      cos.count = 0L;
      final OutputStream actualOutput = output;
      output = cos;
      try {
        objectEncoder.encode(object, this);
      } finally {
        // Restoring in finally keeps later writes on the real stream even if the counting pass
        // throws.
        output = actualOutput;
      }
      length = cos.count;
    }
    // An empty message under skipDefault writes nothing, not even its key.
    if (skipDefault && length == 0) {
      return;
    }
    writeVarint32((tagOf(field) << 3) | 2);
    writeVarint64(length);
    objectEncoder.encode(object, this);
  }

  /**
   * Emits seven bits per byte, lowest group first, with the high bit set on every byte but the
   * last: 300 gives 0xAC then 0x02.
   */
  public void writeVarint32(int value) throws IOException {
    while (((long) value & 0xFFFFFF80L) != 0L) {
      output.write((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    output.write(value & 0x7F);
  }

  public void writeVarint64(long value) throws IOException {
    // Same scheme for long; a negative value takes ten bytes because all 64 bits must be shifted
    // out.
    while (((long) value & 0xFFFFFFFFFFFFFF80L) != 0L) {
      output.write(((int) value & 0x7F) | 0x80);
      value >>>= 7;
    }
    output.write(((int) value & 0x7F));
  }
}
