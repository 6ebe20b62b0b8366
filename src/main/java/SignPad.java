/*
 * Captures a handwritten signature in an applet. Mouse drags draw line segments onto an offscreen
 * image and record each drag position in a Point recorder. The drawing can be exported as recorded
 * points or as a JPEG in hex or Base64, and restored from either form. init creates the offscreen
 * image, its Graphics2D and the recorder, and registers the applet as its own mouse listener, so
 * it must run before the other public methods. update and paint only copy the offscreen image to
 * the screen.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;

import javax.imageio.ImageIO;

public class SignPad extends Applet implements MouseMotionListener, MouseListener {
	private static final long serialVersionUID = 1L;

	int width;
	int height;
	/**
	 * Last pen position, used as the start of the next dragged segment; a press sets it and a
	 * release sets it to -1.
	 */
	int preX;
	int preY;

	/**
	 * Null until init creates it; methods that use it before then throw, and their catch blocks
	 * report the error.
	 */
	private Point point = null;

	Image bgPaper; //Back Ground Image
	Graphics2D bgGrp; //BackGround Graphics
	
	int lineWeight;
	
	Color bgColor;
	Color lineColor;

	/**
	 * Holds x and y in parallel lists, where index i of both is one recorded position; a (-1,-1)
	 * entry marks a pen lift between strokes.
	 */
	public class Point{
		ArrayList<Integer> x_point = new  ArrayList<Integer>();
		ArrayList<Integer> y_point = new  ArrayList<Integer>();

		Point(){}

		public void addPoint(int x, int y){
			x_point.add(x);
			y_point.add(y);
		}

		private int clearPointData(){
			x_point.clear();
			y_point.clear();			
			return 1;
		}

		/**
		 * Parses "x1,x2,...:y1,y2,..."; for example "10,20:5,6" gives (10,5) and (20,6). The loop
		 * stops at the first empty x token, so ":" yields empty lists. The fields are replaced
		 * only after every token parses.
		 */
		private void setPointData(String pointData){
			String[] xy = pointData.split(":", -1);
			String[] xs = xy[0].split(","), ys = xy[1].split(",");
			ArrayList<Integer> x = new ArrayList<Integer>(), y = new ArrayList<Integer>();

			for(int i=0;i<xs.length && xs[i].length()>0;i++){
				x.add(Integer.parseInt(xs[i]));
				y.add(Integer.parseInt(ys[i]));
			}

			x_point = x;
			y_point = y;
		}

		private String getPointData(){
			String pStr = "";

			// Both halves use the shorter length, so the x and y parts always have the same count.
			int len = (x_point.size() < y_point.size()) ? x_point.size():y_point.size();

			for(int i=0;i<len;i++){
				if(i!=0)pStr += ",";
				pStr += x_point.get(i);
			}

			pStr += ":";

			for(int i=0;i<len;i++){
				if(i!=0)pStr += ",";
				pStr += y_point.get(i);
			}		

			return pStr;
		}

	}

	//defulat variable setting
	private void defaultInitialize(){
		System.out.println("S.SignPad.initialize()");

		preX = 0;
		preY = 0;
		width = 500;
		height = 200;
		lineWeight = 3;
		
		bgColor = Color.WHITE;
		lineColor = Color.BLACK;
		
		System.out.println("E.SignPad.initialize()");
	}	

	public void init() {
		try{
			System.out.println("S.SignPad.init()");

			//Initialize variable.
			defaultInitialize();

			// WIDTH, HEIGHT and LINEWEIGHT are read only when an INVALID parameter is present;
			// otherwise the defaults of 500x200 and weight 3 stay. A non-numeric value jumps to
			// the catch below, which skips image creation and listener registration.
			if(getParameter("INVALID")!=null){
				width = Integer.parseInt(getParameter("WIDTH"));
				height = Integer.parseInt(getParameter("HEIGHT"));
				lineWeight = Integer.parseInt(getParameter("LINEWEIGHT"));

				System.out.println("WIDTH : "+width);
				System.out.println("HEIGHT : "+height);
				System.out.println("LINE WEIGHT : "+lineWeight);
			}

			setSize(width, height);
			point = new Point();

			// All drawing goes to this image, and it is what gets encoded for export. The colour
			// and stroke set here apply to every later drawLine.
			bgPaper = createImage(width,height);
			bgGrp = (Graphics2D)bgPaper.getGraphics();
			bgGrp.setColor(bgColor);
			bgGrp.setBackground(bgColor);
			bgGrp.fillRect(0,0,width,height);
			bgGrp.setColor(lineColor);
			bgGrp.setStroke(new BasicStroke(lineWeight));

			addMouseMotionListener(this);
			addMouseListener(this);
			
			System.out.println("E.SignPad.init()");

		}catch(Exception e){
			System.out.println("Err.SignPad.init ["+e+"]");
		}
	}

	public void start() {
		try{
			System.out.println("S.SignPad.start()");
		}catch(Exception e){
			System.out.println("Err.SignPad.start ["+e+"]");
		}
	}

	/**
	 * Overridden so that repaint copies the image without clearing the screen first; paint also
	 * delegates here.
	 */
	public void update(Graphics g){
		g.drawImage(bgPaper,0,0,this);  
	}


	public void paint(Graphics g){
		System.out.println("S.SignPad.paint()");
		update(g);
		System.out.println("E.SignPad.paint()");
	}

	public void stop() {
		System.out.println("S.SignPad.stop()");

		System.out.println("1."+getImagePointData());
		System.out.println("2."+getImageBase64Data());

		System.out.println("E.SignPad.stop()");
	}

	public void mouseMoved(MouseEvent e){}

	/**
	 * Draws from the previous position to the current one and records the new point. For example,
	 * a press at (10,10) followed by a drag to (12,11) draws 10,10 to 12,11.
	 */
	public void mouseDragged(MouseEvent e){
		int x = e.getX();
		int y = e.getY();

		point.addPoint(x, y);
		System.out.println("["+preX+","+preY+","+x+","+y+"]");
		bgGrp.drawLine(preX, preY, x, y);

		preX = x;
		preY = y;

		repaint();
		e.consume();
	}

	public void mouseClicked(MouseEvent e) {};

	public void mousePressed(MouseEvent e) {
		System.out.println("S.mousePressed");
		preX = e.getX();
		preY = e.getY();
	}

	/**
	 * After a stroke's points, the recorder gets (-1,-1), which tells setImagePointData not to
	 * join this stroke to the next.
	 */
	public void mouseReleased(MouseEvent e) {
		System.out.println("S.mouseReleased");
		preY = -1;
		preX = -1;
		
		//marking jump.
		point.addPoint(preX, preY);
	}

	public void mouseEntered(MouseEvent e) {};

	public void mouseExited(MouseEvent e) {};

	// byte[] to HEX 
	private static final char[] hexDigits =
		{'0', '1', '2', '3', '4', '5', '6', '7',
		 '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Writes two upper-case hex characters per byte, high nibble first, so 0x3C becomes "3C". An
	 * empty array returns null.
	 */
	private static String BIN2HEX(byte[] bHEX, int offset, int length) {
		char buf[] = new char[length * 2]; 
		if(bHEX.length == 0) return null;
		for (int i = offset, j = 0; i < offset + length; i++)
		{
			int k = bHEX[i]; 
			buf[j++] = hexDigits[(k >>> 4) & 0x0F];
			buf[j++] = hexDigits[   k      & 0x0F];
		}
		return new String(buf);
	}

	private static String BIN2HEX(byte[] bHEX) {
		if(bHEX.length == 0) return null;
		return BIN2HEX(bHEX, 0, bHEX.length);
	}

	// byte[] to String-Base64 
	private String _keyStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
		+"0123456789+/=";

	/**
	 * Bytes are lifted to 0-255, and each group of three bytes yields four characters. Index 64 of
	 * _keyStr is '=', which pads a short final group. For example, the single byte 77 gives
	 * enc1=19 'T', enc2=16 'Q' and then "==", so the result is "TQ==".
	 */
	private String encodeBase64(byte[] bArr) {
		String output = "";

		int chr1, chr2, chr3;
		int enc1, enc2, enc3, enc4;

		int i = 0;
		while (i < bArr.length) {
			chr1 = bArr[i]<0 ? 256+bArr[i++] : bArr[i++];
			enc1 = chr1 >> 2;
			if (i >= bArr.length) {
				enc2 = ((chr1 & 3) << 4);
				enc3 = enc4 = 64;
			}
			else {
				chr2 = bArr[i]<0 ? 256+bArr[i++] : bArr[i++];
				enc2 = ((chr1 & 3) << 4) | (chr2 >> 4);

				if (i >= bArr.length) {
					enc3 = ((chr2 & 15) << 2);
					enc4 = 64;
				}
				else {
					chr3 = bArr[i]<0 ? 256+bArr[i++] : bArr[i++];
					enc3 = ((chr2 & 15) << 2) | (chr3 >> 6);
					enc4 = chr3 & 63;
				}
			}
			output = output + _keyStr.charAt(enc1) + _keyStr.charAt(enc2) + _keyStr.charAt(enc3) + _keyStr.charAt(enc4);
		}

		return output;
	}

	//private function
	private String getImageData(int type){
		String imgData = "";

		// byteArrayOutputStream->byte[] 변환
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		try{
			// The cast to RenderedImage can throw ClassCastException, which the public getters
			// catch.
			ImageIO.write((RenderedImage) bgPaper, "jpg", bas);
			byte[] data = bas.toByteArray();

			// Type 0 selects hex and any other value selects Base64.
			if(type == 0) imgData = BIN2HEX(data);
			else imgData = encodeBase64(data);

			return imgData;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	// >> signPad image clear.
	public int clearImage(){
		System.out.println("S.SignPad.clearImage()");
		try{
			point.clearPointData();
			// clearRect fills with the background colour set in init, which is white by default.
			bgGrp.clearRect(0,0,width,height);

			repaint();
			return 1;
		}catch(Exception e){
			System.out.println("Err.SignPad.clerImage ["+e+"]");
			return 0;	
		}
	}

	public void setImageData(String imgData){
		System.out.println("S.SignPad.setImageData()");
		try{
			// Input made only of hex digits is parsed as hex, so a Base64 string that happens to
			// use only those characters is also read as hex. The decoded image is drawn at the
			// origin over the current content.
			byte[] data = imgData.matches("[0-9A-Fa-f]+") ? HexFormat.of().parseHex(imgData) : Base64.getDecoder().decode(imgData);
			bgGrp.drawImage(ImageIO.read(new ByteArrayInputStream(data)), 0, 0, this);

			repaint();
		}catch(Exception e){
			System.out.println("Err.SignPad.setImageData ["+e+"]");
		}
	}

	public String getImageHexData(){
		System.out.println("S.SignPad.getImageHexData()");
		try{
			return getImageData(0);
		}catch(Exception e){
			System.out.println("Err.SignPad.getImageHexData ["+e+"]");
			return "";
		}
	}

	public String getImageBase64Data(){
		System.out.println("S.SignPad.getImageBase64Data()");
		try{
			return getImageData(1);
		}catch(Exception e){
			System.out.println("Err.SignPad.getImageBase64Data ["+e+"]");
			return "";
		}
	}

	public void setImagePointData(String pointData){
		System.out.println("S.SignPad.setImagePointData()");
		try{
			// Clearing first ensures that only the replayed strokes are shown.
			clearImage();
			point.setPointData(pointData);

			ArrayList<Integer> x = point.x_point, y = point.y_point;
			// Joins each point to the one before it, skipping any pair that touches a jump mark.
			// For example, (1,1),(5,5),(-1,-1),(8,8),(9,9) draws 1,1 to 5,5 and 8,8 to 9,9.
			for(int i=1;i<x.size();i++){
				//no line to or from a jump mark.
				if((x.get(i-1) == -1 && y.get(i-1) == -1) || (x.get(i) == -1 && y.get(i) == -1)) continue;
				bgGrp.drawLine(x.get(i-1), y.get(i-1), x.get(i), y.get(i));
			}

			repaint();
		}catch(Exception e){
			System.out.println("Err.SignPad.setImagePointData ["+e+"]");
		}
	}

	/**
	 * Returns the colon-separated format that setImagePointData accepts.
	 */
	public String getImagePointData(){
		System.out.println("S.SignPad.getImagePointData()");
		try{
			return point.getPointData();
		}catch(Exception e){
			System.out.println("Err.SignPad.getImagePointData ["+e+"]");
			return "";
		}
	}

}
