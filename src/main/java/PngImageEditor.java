/*
 * Recolours a palette-based PNG held as bytes, then turns it into an Image. loadData copies the
 * bytes and finds the palette chunk's offsets. shiftHue or toGrayscale then rewrite each
 * three-byte palette entry in place and recompute that chunk's CRC, so the bytes still decode.
 * toImage builds the Image and drops the bytes. The colour conversions use integer fixed point,
 * where 256 stands for 1.0.
 */
import javax.microedition.lcdui.Image;

public final class PngImageEditor {
	public byte[] data;
  public PngImageEditor() {
      buildCrcTable();
  }
  public final void loadData(byte[] p_data){
      data = new byte[p_data.length];
      System.arraycopy(p_data,0,data,0,p_data.length);
      // The offsets set here are what shiftHue, toGrayscale and writeChunkCrc index into, so they
      // must be set before any edit.
      parseChunks();
  }
  public final void shiftHue(int angle){
    if (data == null) return;
		if(angle == 0) return;

    int index, h, s, v;
		for(int i=0, idx=pixelOffset;i<pixelCount;i++){
				// The packed HSV value holds hue in degrees from bit 16 up, a 0–100 value in bits
				// 8–15 and another in the low byte. They reach hsvToRgb in that order, so the
				// middle byte fills its saturation parameter. Adding 360 keeps the hue
				// non-negative for any angle down to -360: hue 350 with angle 30 gives
				// (350+30+360)%360 = 20.
				h = (((rgbToHsv(((int)data[idx])&0xFF, ((int)data[idx+1])&0xFF, ((int)data[idx+2])&0xFF)>>>16)&0xFFFF)+angle+360)%360;
				v = (rgbToHsv(((int)data[idx])&0xFF, ((int)data[idx+1])&0xFF, ((int)data[idx+2])&0xFF)>>>8)&0xFF;
				s = (rgbToHsv(((int)data[idx])&0xFF, ((int)data[idx+1])&0xFF, ((int)data[idx+2])&0xFF))&0xFF;
				index = hsvToRgb(h,v,s);

				data[idx] =   (byte)((index>>16)&0xFF);
		data[idx+1] = (byte)((index>>8)&0xFF);
		data[idx+2] = (byte)((index)&0xFF);
		idx += 3;
	}
  writeCrc();
}
    private void writeCrc(){
	writeChunkCrc();
    }
  public final Image toImage(){
    Image temp = Image.createImage(data,0,data.length);
	// Clearing data makes later shiftHue and toGrayscale calls return at once until loadData runs
	// again.
	data = null;
    return temp;
  }
    private void parseChunks(){
	// Starts after the 8-byte PNG signature. Each chunk is a 4-byte length, a 4-byte type, the
	// data and a 4-byte CRC, so each skip advances by length + 12. The bytes must contain the
	// matching chunk, or the loop reads past the end of the array and throws.
	int i = 8;
	// skip chunks until the PLTE chunk
	InnerLoop_parseChunks:
	    while (true) {
		if (!((data[i+4] != 80 || data[i+5] != 76 || data[i+6] != 84 || data[i+7] != 69))) break InnerLoop_parseChunks;
		i += (8 + readInt32(i)) + 4;
	    }
	int chunkLength = readInt32(i);
	// Each palette entry is three bytes, so a 48-byte chunk gives 16 entries. pixelOffset skips
	// the length and type fields, and the CRC follows the data.
	pixelCount = chunkLength / 3;
	pixelOffset = 8 + i;
	crcOffset = pixelOffset + chunkLength;
    }
    private int readInt32(int offset){
	return  ((((int) data[offset])&0x000000ff) << 24) |
	    ((((int) data[offset + 1])&0x000000ff)<< 16) |
	    ((((int) data[offset + 2])&0x000000ff)<< 8) |
	    (((int) data[offset + 3])&0x000000ff);
    }
    private void writeChunkCrc() {
	// The PNG CRC covers the 4 type bytes plus the data, so it starts 4 bytes before the palette
	// data.
	int crc = crc32(data, pixelOffset-4, pixelCount * 3 + 4);
	data[crcOffset] = (byte) ((crc >> 24)&0xff);
	data[crcOffset + 1] = (byte) ((crc >> 16)&0xff);
	data[crcOffset + 2] = (byte) ((crc >> 8)&0xff);
	data[crcOffset + 3] = (byte) (crc&0xff);
    }
    private void buildCrcTable(){
	crcTable = new int[256];
	int c = 0;
	// Builds the standard CRC-32 table for the reflected polynomial 0xedb88320. crcRaw starts from
	// all ones and crc32 inverts the result, as the PNG CRC requires.
	for(int n = 0;n < 256; n++){
	    c = n;
	    for(int k = 0;k < 8;k++)
		if((c&1) == 1) c = 0xedb88320 ^ (c >>> 1);
		else c >>>= 1;
	    crcTable[n] = c;
	}
    }
    private int crcRaw(byte[] buf,int start, int length) {
	int c = 0xffffffff;
	if(crcTable == null) buildCrcTable();
	for(int n = start; n < length + start; n++)
	    c = crcTable[(c ^ buf[n]) & 0xff] ^ (c >>> 8);
	return c;
    }
    private int crc32(byte[] buf,int start, int length) {
	return crcRaw(buf,start,length) ^ 0xffffffff;
    }
  private int pixelOffset,crcOffset;
  private int pixelCount;
  private int[] crcTable;
    private long divideShifted(long a , long b){
	// Division with 8 fractional bits: 180 over 360 gives 128, which stands for one half.
	return (a<<8)/b;
    }
    private int hsvToRgb(long pH, long pS, long pV){
	long hTemp, sTemp, vTemp, gamma, beta, alpha, tmpRed, tmpGreen, tmpBlue;
	long vTemp2;
	int temp;
	int red = 0;
	int green = 0;
	int blue = 0;

	alpha = 0;
	beta = 0;
	gamma = 0;

	// Hue becomes 0–255 of a full turn and both 0–100 inputs become 0–256. Trace for (0, 100,
	// 100): hTemp 0, sTemp 256, vTemp 256, sector 0, tmpRed 0, tmpBlue 0. That gives alpha 256,
	// beta 0 and gamma 0, and scaling by 255/256 yields 0xFF0000.
	hTemp = divideShifted(pH % 360,360); // (pH % 360)/360
	sTemp = divideShifted(pS,100);
	vTemp = divideShifted(pV,100);

	if (sTemp <= 0)
	{
    alpha = vTemp;
    beta = vTemp;
    gamma = vTemp;
	}
	else
	{

	if (hTemp >= 256) hTemp = 0;

	// next, split hTemp based on its position in the color wheel
	// into which sector it lies in (sectorPos)

	temp = (int)((6*hTemp)/256);
	// temp is which sixth of the hue circle (0..5) the hue falls in. vTemp2 is the position inside
	// that sixth, 0..255.
	int sectorPos= temp<<8;

// set some temp values, used
// in calculating the final R, G, and B
	vTemp2 = (6*hTemp)-sectorPos;
	tmpRed = (vTemp*(256-sTemp))>>8;
	tmpGreen = (vTemp*(256-(sTemp*vTemp2/256)))>>8;
	tmpBlue = (vTemp*(256-(sTemp*(256-vTemp2)/256)))>>8;
  sectorPos = sectorPos >> 8;
	switch(sectorPos){
    case 0:
        alpha = vTemp;
        beta = tmpBlue;
        gamma = tmpRed;
        break;
    case 1:
        alpha = tmpGreen;
        beta = vTemp;
        gamma = tmpRed;
        break;
    case 2:
        alpha = tmpRed;
        beta = vTemp;
        gamma = tmpBlue;
        break;
    case 3:
        alpha = tmpRed;
        beta = tmpGreen;
        gamma = vTemp;
        break;
    case 4:
        alpha = tmpBlue;
        beta = tmpRed;
        gamma = vTemp;
        break;
    case 5:
        alpha = vTemp;
        beta = tmpRed;
        gamma = tmpGreen;
        break;
    default: alpha = 0;
        beta = 0;
        gamma = 0;
	}
	}
	// Converts from the 0–256 scale to 0–255 and caps each channel at 255. Red, green and blue are
	// then packed into the low 24 bits.
	alpha = (alpha*255)>>8;
	beta = (beta*255)>>8;
	gamma = (gamma*255)>>8;
	red = (int)Math.min(alpha, 255);
	red = red << 16;
	green = (int) Math.min(beta, 255);
	green = green << 8;
	blue = (int) Math.min(gamma, 255);
	temp = red+green+blue;

	return temp;
    }
    private int rgbToHsv(long pRed, long pGreen, long pBlue)
	{
		long h, s, v, minRGB, maxRGB, temp;
		long delRed, delGreen, delBlue;
		long tempH;
		h = 0;
		s = 0;
		v = 0;

		// 'h' = hue, 's' = saturation, v = 'value'

		temp = 0;

		// first we need to figure out what the highest and lowest intensity
		// color value is.

		minRGB = Math.min(pRed, Math.min(pGreen, pBlue));
		// Trace for pure red (255,0,0): v is 255, s is 256, delGreen and delBlue are both 256, and
		// the hue is 0. The result packs hue 0, saturation 100 and value 100, which hsvToRgb turns
		// back into 0xFF0000.
		maxRGB = Math.max(pRed, Math.max(pGreen, pBlue));

		// at this point, maxRGB represents the brightness of the color

		v = maxRGB;

		// saturate if value is not zero
		if (v > 0) s = divideShifted(maxRGB - minRGB, maxRGB);

		// if there is no saturate, then the hue is undefined (i.e. shade of grey)
		if (s <= 0)
		{
		// hue undefined
		h = 0;
			// For greys the hue packs to zero, so only the saturation byte (0) and the value byte
			// carry data.
			return (int)((((h * 360)>>8)<<16) + (((s * 100)>>8)<<8) + ((v * 100) / 255));
		}

		// finally, figure out the hue

		delRed = divideShifted(maxRGB - pRed, maxRGB - minRGB);
		delGreen = divideShifted(maxRGB - pGreen, maxRGB - minRGB);
		delBlue = divideShifted(maxRGB - pBlue, maxRGB - minRGB);

		if (pRed == maxRGB)
		{
		temp = delBlue - delGreen;
		}
		else
		if (pGreen == maxRGB)
		{
		// The channel holding the maximum selects an offset of two or four sixths, scaled by 256.
		// h then becomes degrees times 256, wrapped into 0..360*256. Pure green gives temp 512, h
		// 30720, tempH 85 and hue 119; truncation puts it one below 120.
		temp = 2*256 + delRed - delBlue;
		}
		else
		if (pBlue == maxRGB)
		{
		temp = 4*256 + delGreen - delRed;
		}

		h = temp*60;
		if (h < 0)
		h += 360*256;

        tempH = divideShifted(h,360*256);

		h = (tempH*360)>>8;

		return (int)((((h)<<16)) + (((s * 100)>>8)<<8) + ((v * 100) / 255));

	}

  public final int clamp(int x){
    if (x > 0xff) {//too big
	x = 0xff;
    } else if (x >= 0x00) {//just right
    } else {//too small
	x = 0x00;
    }
    return x;
  }
  /**
   * Each palette entry becomes the integer mean of its three channels, so (30,60,90) becomes
   * (60,60,60). The chunk CRC is rewritten afterwards.
   */
  public final void toGrayscale(){
      if (data == null) return;
      int temp, red, green, blue;
      InnerLoop_toGrayscale:
	  for(int i=0,idx=pixelOffset;i<pixelCount;i++){
	      temp =  (((int)data[idx++])&0xFF) +
		  (((int)data[idx++])&0xFF) +
		  (((int)data[idx++])&0xFF);
	      red = clamp(temp/3);
	      // Steps back over the three bytes just read, so the grey value overwrites them in place.
	      idx-=3;
	      green = red;
	      blue = red;
	      data[idx++] = (byte)(red&0xFF);
	      data[idx++] = (byte)(green&0xFF);
	      data[idx++] = (byte)(blue&0xFF);
	  }
      writeCrc();
  }
}
