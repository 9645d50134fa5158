/*
 * Chained writes of int, boolean, long or arbitrary values, each tagged with a FieldKey and each
 * able to throw IOException.
 */
package app.writer;

import java.io.IOException;

public interface ValueWriter {

  public ValueWriter writeInt(FieldKey field, int value) throws IOException;

  public ValueWriter writeBoolean(FieldKey field, boolean value) 
      throws IOException;

  public ValueWriter writeLong(FieldKey field, long value) throws IOException;

  public ValueWriter writeValue(FieldKey field, Object value) throws IOException;
}
