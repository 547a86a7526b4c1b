/*
 * Holds the fixed fields of a UCL code and packs them into 19 big-endian bytes: seven single
 * bytes, two parse-rule bytes, two ints and a two-byte checksum, carried as ISO-8859-1 chars.
 * unpackcode() reads the same layout back. setCrc16() computes the checksum from the first 17
 * packed bytes, so it must run after the other setters.
 */
package ucl.code;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The fixed-size code of a UCL package; packcode() gives its 19 bytes as chars, big-endian.
 */
public class UCLCode {

	private byte version, typeOfMedia, priority, flag, category, subcategory, typeOfContent;
	private byte[] parseRule = new byte[2];
	/**
	 * codeCheckSum holds 0 to 65535, and only its low 16 bits are packed.
	 */
	private int sourceOfContent, topic, codeCheckSum;

	public void setVersion(byte version) { this.version = version; }
	public void setTypeOfMedia(byte typeOfMedia) { this.typeOfMedia = typeOfMedia; }
	public void setPriority(byte priority) { this.priority = priority; }
	public void setFlag(byte flag) { this.flag = flag; }
	public void setParseRule(byte[] parseRule) { this.parseRule = parseRule; }
	public void setSourceOfContent(int sourceOfContent) { this.sourceOfContent = sourceOfContent; }
	public void setCategory(byte category) { this.category = category; }
	public void setSubcategory(byte subcategory) { this.subcategory = subcategory; }
	public void setTopic(int topic) { this.topic = topic; }
	public void setTypeOfContent(byte typeOfContent) { this.typeOfContent = typeOfContent; }

	public String packcode() {
		// A parseRule longer than 2 bytes overflows the 19-byte buffer. A shorter one shifts every
		// later field.
		ByteBuffer b = ByteBuffer.allocate(19).put(version).put(typeOfMedia).put(priority).put(flag).put(parseRule)
				.putInt(sourceOfContent).put(category).put(subcategory).putInt(topic).put(typeOfContent)
				.putShort((short) codeCheckSum);
		return new String(b.array(), StandardCharsets.ISO_8859_1);
	}

	/** Reads every field, the checksum too. */
	public void unpackcode(String pack) {
		// Only the first 19 bytes are read, and a shorter string throws BufferUnderflowException.
		ByteBuffer b = ByteBuffer.wrap(pack.getBytes(StandardCharsets.ISO_8859_1));
		version = b.get();
		typeOfMedia = b.get();
		priority = b.get();
		flag = b.get();
		parseRule = new byte[] { b.get(), b.get() };
		sourceOfContent = b.getInt();
		category = b.get();
		subcategory = b.get();
		topic = b.getInt();
		typeOfContent = b.get();
		codeCheckSum = b.getShort() & 0xFFFF;
	}

	/** Sets the checksum to the CRC-16/CCITT (0x1021, from 0xFFFF) of the 17 bytes before it. */
	public void setCrc16() {
		int crc = 0xFFFF;
		// The substring drops the two checksum chars, so the old checksum never feeds the new one.
		for (byte x : packcode().substring(0, 17).getBytes(StandardCharsets.ISO_8859_1)) {
			crc ^= (x & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
				crc = ((crc << 1) ^ ((crc & 0x8000) != 0 ? 0x1021 : 0)) & 0xFFFF;
		}
		codeCheckSum = crc;
	}
}
