/*
 * Runs the converter end to end: writes a generated PNG to a temporary folder, starts the program
 * on it in a child JVM, and checks exit status, stdout and stderr, which run leaves in shared
 * fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class createCharROMTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String out;
	private String err;

	/** Runs the program in a child JVM on the image, as a user does; returns its exit status. */
	private int run(BufferedImage image) throws Exception
	{
		File file = folder.newFile("font.png");
		ImageIO.write(image, "png", file);
		// Classpath is wherever the class was loaded from, so the child runs the same compiled
		// code.
		String classes = Paths.get(createCharROM.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		File errFile = folder.newFile("stderr.txt");
		// With stderr going to a file, draining stdout before waitFor cannot stall on a full error
		// pipe.
		Process p = new ProcessBuilder(java, "-cp", classes, "createCharROM", file.getPath()).redirectError(errFile).start();
		out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		int status = p.waitFor();
		err = Files.readString(errFile.toPath());
		return status;
	}

	@Test
	public void convertsEachTileToOneDbLine() throws Exception
	{
		// 32 by 8 tiles of 8x8 pixels, so 256 lines.
		BufferedImage image = new BufferedImage(256, 64, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0x0000FF);
		image.setRGB(1, 0, 0x00FF00);
		image.setRGB(2, 0, 0xFF0000);
		image.setRGB(3, 0, 0xFFFFFF);
		for (int x=8;x<16;x++) image.setRGB(x, 7, 0xFF0000);

		assertEquals(0, run(image));
		String[] lines = out.split("\\R");
		assertEquals(256, lines.length);
		// $A0 marks pixels 0 and 2, $60 pixels 1 and 2: blue sets the first plane, green the
		// second, red both, white neither.
		assertEquals(" db $A0,$00,$00,$00,$00,$00,$00,$00,$60,$00,$00,$00,$00,$00,$00,$00", lines[0]);
		assertEquals(" db $00,$00,$00,$00,$00,$00,$00,$FF,$00,$00,$00,$00,$00,$00,$00,$FF", lines[1]);
	}

	@Test
	public void rejectsImageOfWrongSize() throws Exception
	{
		assertEquals(1, run(new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB)));
		assertTrue(err, err.contains("Image must be 256x64 : width=128, height=64"));
		assertEquals("", out);
	}
}
