/*
 * Renders text as a QR code bitmap. encode checks its arguments and reads the error-correction
 * level and margin from the hints; Encoder.encode then builds the module matrix; renderResult
 * scales that matrix by a whole-number factor and centres it in a BitMatrix at least as large as
 * requested. The class implements ZXing's Writer interface and keeps no state.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.util.Map;

import bits.BitMatrix;

import decoder.ErrorCorrectionLevel;

import encoder.ByteMatrix;
import encoder.Encoder;
import encoder.QrCode;

public final class QrCodeWriter implements Writer {

    /**
     * The output is never smaller than the code plus a quiet zone on each side. For a 21-module
     * code, a quiet zone of 4 and a 100x100 request, qrWidth is 29, multiple is 100/29 = 3 and
     * leftPadding is (100 - 63)/2 = 18.
     */
    private static BitMatrix renderResult(QrCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        // A QrCode without a matrix cannot be drawn, so this fails instead of rendering a blank
        // image.
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Center the scaled code inside the output
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        // Draw each set module as a square block of the scale size
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // A width or height of 0 is accepted. The output then falls back to the code size plus
        // margins, with a scale of 1.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
        ErrorCorrectionLevel errorLevel = ErrorCorrectionLevel.L;
        int quietzone = 4;

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // toString() lets the hint be either the enum or its name. An unknown name makes
                // valueOf throw IllegalArgumentException, and a non-numeric margin makes parseInt
                // throw NumberFormatException.
                errorLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietzone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }
        QrCode code = Encoder.encode(contents, errorLevel, hints);
        return renderResult(code, width, height, quietzone);
    }
}
