/*
 * Tests drive a pad started through SignPadViewer.startPad with synthetic mouse events, then check
 * its point string, its JPEG export as hex and Base64, and round trips through its setters. JUnit
 * 4 builds a new instance for each test method, so each test gets its own pad from the field
 * initializer. The picture helper decodes the Base64 export back into an image so that single
 * pixels can be probed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;
import java.util.HexFormat;

import javax.imageio.ImageIO;

import org.junit.Test;

public class SignPadTest {
	SignPad pad = SignPadViewer.startPad(new String[0]);

	/**
	 * Takes x,y pairs: the first pair is pressed, every later pair is dragged, and the release
	 * repeats the last pair.
	 */
	void sign(int... xy){
		send(MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
		for(int i=2;i<xy.length;i+=2) send(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i+1]);
		send(MouseEvent.MOUSE_RELEASED, xy[xy.length-2], xy[xy.length-1]);
	}

	void send(int id, int x, int y){
		pad.dispatchEvent(new MouseEvent(pad, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	BufferedImage picture() throws Exception {
		return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(pad.getImageBase64Data())));
	}

	/**
	 * Reads only the blue byte, and ink counts as dark below 0x60, so light JPEG noise on the
	 * white pad does not count.
	 */
	static boolean dark(BufferedImage img, int x, int y){
		return (img.getRGB(x, y) & 0xFF) < 0x60;
	}

	@Test
	public void startSizesThePadFromItsParams() throws Exception {
		BufferedImage img = picture();
		assertEquals(500, img.getWidth());
		assertEquals(200, img.getHeight());
		// An unknown name is passed next to the size params.
		pad = SignPadViewer.startPad(new String[]{"INVALID=1", "WIDTH=300", "HEIGHT=120", "LINEWEIGHT=8"});
		img = picture();
		assertEquals(300, img.getWidth());
		assertEquals(120, img.getHeight());
	}

	@Test
	public void signingRecordsPointsAndDrawsTheLine() throws Exception {
		sign(20, 50, 100, 50, 180, 50);
		// Per this string, x values come before the colon and y values after it, with -1 ending
		// each stroke; the pressed point 20,50 does not appear.
		assertEquals("100,180,-1:50,50,-1", pad.getImagePointData());
		BufferedImage img = picture();
		assertTrue(dark(img, 60, 50) && dark(img, 140, 50));
		assertFalse(dark(img, 60, 100));
	}

	@Test
	public void hexAndBase64CarryTheSameJpeg() {
		String hex = pad.getImageHexData();
		// FFD8 is the JPEG start-of-image marker.
		assertTrue(hex.startsWith("FFD8"));
		assertArrayEquals(HexFormat.of().parseHex(hex), Base64.getDecoder().decode(pad.getImageBase64Data()));
	}

	@Test
	public void stopPrintsPointAndBase64Data() {
		sign(20, 50, 100, 50);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try{
			pad.stop();
		}finally{
			System.setOut(old);
		}
		String printed = out.toString();
		assertTrue(printed.contains("\n1.100,-1:50,-1\n"));
		// "/9j/" is how the JPEG bytes FF D8 FF begin in Base64.
		assertTrue(printed.contains("\n2./9j/"));
	}

	@Test
	public void clearImageMakesThePadWhiteAgain() throws Exception {
		sign(20, 50, 100, 50, 180, 150);
		assertEquals(1, pad.clearImage());
		// With no points left, both lists are empty.
		assertEquals(":", pad.getImagePointData());
		BufferedImage img = picture();
		for(int x=0;x<img.getWidth();x++)
			for(int y=0;y<img.getHeight();y++)
				assertTrue((img.getRGB(x, y) & 0xFFFFFF) > 0xF0F0F0);
	}

	@Test
	public void pointDataRoundTripRedrawsEachStrokeApart() throws Exception {
		sign(20, 40, 60, 40, 100, 40);
		sign(20, 140, 60, 140, 100, 140);
		String points = pad.getImagePointData();
		pad.clearImage();
		pad.setImagePointData(points);
		assertEquals(points, pad.getImagePointData());
		BufferedImage img = picture();
		assertTrue(dark(img, 80, 40) && dark(img, 80, 140));
		assertFalse(dark(img, 80, 90));
		assertFalse(dark(img, 2, 2));

		// Malformed input only has to not throw.
		pad.setImagePointData("letters");
	}

	@Test
	public void imageDataSetAsHexOrBase64ShowsTheSignature() throws Exception {
		sign(20, 50, 100, 50, 180, 50);
		String hex = pad.getImageHexData(), base64 = pad.getImageBase64Data();
		for(String data : new String[]{hex, base64}){
			pad.clearImage();
			pad.setImageData(data);
			assertTrue(dark(picture(), 60, 50));
		}
		pad.setImageData("neither!");
	}
}
