package sogei.V9TJU000.utility;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

/**
 * STAND-IN for the outside hash library of the telematic send, which no package registry serves.
 * It does the same job for real with an algorithm of its own: the CRC-32 of the whole finished
 * file, read while the A record's hash field still holds "00000000", written in that field (8
 * characters at column 1712 of the A record, the file's first line) as 8 upper-case hex digits.
 * A file whose first line is not an A record, or that is shorter than one, is refused.
 */
public class HashCodeManagerAltri2 {

	private static final int HASH_OFFSET = 1712;
	private static final int RECORD_LENGTH = 1900;

	/**
	 * Stamps the file at path. The two numbers are options the program always passes as 0; this
	 * stand-in has none.
	 */
	public HashCodeManagerAltri2(String path, int option1, int option2) throws IOException {
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			if (file.length() < RECORD_LENGTH || file.readByte() != 'A') {
				throw new IOException("Il file " + path + " non inizia con un record di tipo A");
			}
			CRC32 crc = new CRC32();
			byte[] buffer = new byte[8192];
			int n;
			file.seek(0);
			while ((n = file.read(buffer)) > 0) {
				crc.update(buffer, 0, n);
			}
			file.seek(HASH_OFFSET);
			file.writeBytes(String.format("%08X", crc.getValue()));
		}
	}
}
