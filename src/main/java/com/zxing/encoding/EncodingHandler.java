/*
 * Turns a string into a square QR code bitmap. ZXing encodes the string as UTF-8 into a BitMatrix;
 * each set module becomes a black pixel and every other module a white one, written row by row
 * into an ARGB_8888 bitmap.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class EncodingHandler {

	/**
	 * 生成宽高都为widthAndHeight的二维码图片
	 */
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
		// Without this hint, ZXing encodes QR text as ISO-8859-1, which cannot hold Chinese.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,
				widthAndHeight, widthAndHeight, hints);
		// Width and height are read from the matrix, not taken from the argument, because the
		// writer returns a larger matrix when the requested size is smaller than the code itself.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The index is row-major: in a matrix 100 wide, (x 3, y 2) lands at 2 * 100 + 3 =
				// 203, which matches the stride width given to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
