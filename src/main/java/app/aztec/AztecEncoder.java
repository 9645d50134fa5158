/*
 * Turns a string into an Aztec symbol and draws it into a BitMatrix at least as large as the
 * requested size. encode reads the optional charset, error-correction and layer hints.
 * encodeWithOptions checks the format and hands the encoded bytes to AztecCodeEncoder.
 * renderMatrix then enlarges each module by a whole-number factor and centres the symbol.
 */
package app.aztec;

import aztec.AztecCodeEncoder;
import aztec.AztecCodeResult;

import bits.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Encodes Aztec barcodes using the ISO_8859_1 charset by default, honouring the optional hints
 * CHARACTER_SET, ERROR_CORRECTION and AZTEC_LAYERS, then renders the resulting matrix into a
 * BitMatrix of the requested size by repeating elements.
 */
public final class AztecEncoder implements Writer {

  /**
   * Hint values are read through toString, so a string or a number both work. A non-numeric
   * ERROR_CORRECTION or AZTEC_LAYERS value throws NumberFormatException, and an unknown charset
   * name makes Charset.forName throw.
   */
  @Override
  public BitMatrix encode(
      final String contents,
      final BarcodeFormat format,
      final int width,
      final int height,
      final Map<EncodeHintType, ?> hints) {
    // These defaults apply when hints is null or lacks the key, and each is passed to
    // AztecCodeEncoder unchanged.
    Charset charset = StandardCharsets.ISO_8859_1;
    int errorCorrection = 0x21;
    int layers = 0;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrection = Integer.parseInt(
            hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(
            hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }

    return encodeWithOptions(contents, format, width, height, charset, errorCorrection, layers);
  }

  private static BitMatrix encodeWithOptions(
      final String contents,
      final BarcodeFormat format,
      final int width,
      final int height,
      final Charset charset,
      final int errorCorrection,
      final int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    final AztecCodeResult aztecResult =
        AztecCodeEncoder.encode(contents.getBytes(charset), errorCorrection, layers);
    return renderMatrix(aztecResult, width, height);
  }

  private static BitMatrix renderMatrix(
      final AztecCodeResult result, final int width, final int height) {
    final BitMatrix matrix = result.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }
    final int matrixWidth = matrix.getWidth();
    final int matrixHeight = matrix.getHeight();
    // The output never shrinks below the symbol: a requested size smaller than the matrix is
    // raised to the matrix size, which gives a scale of 1.
    final int expandedWidth = Math.max(width, matrixWidth);
    final int expandedHeight = Math.max(height, matrixHeight);
    // Scale is the largest whole factor that fits both dimensions, and the leftover space becomes
    // padding. For a 15x15 matrix drawn into 100x80, scale is min(6, 5) = 5 and the symbol covers
    // 75x75. leftPad is then (100 - 75) / 2 = 12 and topPad is (80 - 75) / 2 = 2.
    final int scale = Math.min(expandedWidth / matrixWidth, expandedHeight / matrixHeight);
    final int leftPad = (expandedWidth - matrixWidth * scale) / 2;
    final int topPad = (expandedHeight - matrixHeight * scale) / 2;
    final BitMatrix output = new BitMatrix(expandedWidth, expandedHeight);
    // Each set module at (col, row) becomes a scale-by-scale block at (leftPad + col * scale,
    // topPad + row * scale), while unset modules and the padding stay clear.
    for (int row = 0, y = topPad; row < matrixHeight; row++, y += scale) {
      for (int col = 0, x = leftPad; col < matrixWidth; col++, x += scale) {
        if (matrix.get(col, row)) {
          output.setRegion(x, y, scale, scale);
        }
      }
    }
    return output;
  }
}
