import java.awt.Image;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;

/**
 * The image is only valid if it is 256x64 pixels.<br />
 * <br />
 * Black pixels are taken as zeros and not considered (they just
 * have bit planes 1 and 2 cleared).<br />
 * Blue pixels are taken as color 1.<br />
 * Green pixels are taken as color 2.<br />
 * Red pixels are taken as color 3.<br />
 * Any other pixel is taken as color 0.<br />
 * <br />
 * The image is split into 8x8 tiles; for each tile this program outputs
 * a " db " line of 16 bytes, the 8 rows of bit plane 1 followed by the
 * 8 rows of bit plane 2.<br />
 */
public class createCharROM
{

	/**
	* Creates the char ROM.
	*/
	public static final void main(String[] params)
	{
		try
			{
				// get image
				Image image = getImageFromFile(params[0]);

				if (image == null)
				{
					System.out.println("Image not loaded");
					System.exit(1);
				}
				create8kPatternTable(image);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				System.exit(1);
			}
	}

	/**
	* Loads the image from the given file.
	*/
	public final static Image getImageFromFile(String filename) throws Exception
	{
		ImageIcon image = new ImageIcon(filename);

		if (image == null)
		{
			return null;
		}
		return image.getImage();
	}

	/**
	* Creates the 8K pattern table from the image.
	*/
	private static void create8kPatternTable(Image img) throws Exception
	{
		short imgWidth;
		short imgHeight;
		int[] rgb;

		imgWidth = (short)img.getWidth(null);
		imgHeight = (short)img.getHeight(null);
		// A failed load reports a width of -1, so this check also rejects unreadable files.
		if ((imgWidth!=256) || (imgHeight!=64))
			throw new Exception("Image must be 256x64 : width="+imgWidth+", height="+imgHeight);

			// 256x64 gives 32x8 = 256 tiles of 16 bytes, 4096 bytes in all.
			rgb = new int[imgWidth*imgHeight];
  		PixelGrabber pg = new PixelGrabber(img, 0, 0, imgWidth, imgHeight, rgb, 0, imgWidth);

			// grab pixels
		  pg.grabPixels();

      // get values for all 8x8 tiles
			for (int t_y=0;t_y<(imgHeight/8);t_y++)
				for (int t_x=0;t_x<(imgWidth/8);t_x++)
				{
					// initialize bitplanes array
					int[] bitplanes = new int[16];

					for (int j=0;j<8;j++)
						for (int i=0;i<8;i++)
						{
							int red;
							int green;
							int blue;
							int destValue;
							int pixelValue;
							int colorBit;

							// read pixel value
							pixelValue = rgb[(t_y*8+j)*imgWidth + (t_x*8+i)];

							// extract RGB components
							red = (pixelValue>>16)&0xFF;
							// The alpha byte in bits 24..31 is ignored.
							green = (pixelValue>>8)&0xFF;
							blue = (pixelValue)&0xFF;

							red = red!=0?1:0;
							green = green!=0?1:0;
							blue = blue!=0?1:0;

							// compute color
							destValue = 0;
							// Any nonzero channel counts as lit, so only pure blue, green or red
							// pixels get a color; mixed colors such as white or yellow fall to 0.
							if ((red==0) && (green==0) && (blue!=0)) destValue = 1;
							if ((red==0) && (green!=0) && (blue==0)) destValue = 2;
							if ((red!=0) && (green==0) && (blue==0)) destValue = 3;

							// Leftmost pixel is the high bit: i=0 gives 128, i=7 gives 1.
							colorBit = (int)Math.pow(2.0D, 7.0D-i);

							// write data to bitplanes
							bitplanes[0+j] |= ((destValue>>0)&0x01) * colorBit;
							// Bit 1 of the color goes to rows 8..15, so color 3 sets the same bit
							// in both planes.
							bitplanes[8+j] |= ((destValue>>1)&0x01) * colorBit;
						}

					// output bitplanes
					System.out.print(" db ");
					for (int i=0;i<bitplanes.length;i++)
					{
						System.out.print("$"+hex(bitplanes[i],2));
						if (i!=bitplanes.length-1) System.out.print(",");
						else System.out.println("");
					}
				}
	}

	/**
	* Returns the upper-case hex value, left-padded with zeros to the given number of digits.
	*/
	public final static String hex(int value, int digits)
	{
		// Values stay within 0..255 here, so two digits always suffice; longer values are not cut.
		String result = Integer.toHexString(value).toUpperCase();
		while (result.length()<digits)
			result="0"+result;
		return result;
	}
}
