/*
 * Chained writes of names and boolean flags, each returning a NameWriter for the next call.
 */
package app.writer;

import java.io.IOException;

public interface NameWriter {

  public NameWriter writeName(String name) throws IOException;

  public NameWriter writeFlag(boolean flag) throws IOException;
}
