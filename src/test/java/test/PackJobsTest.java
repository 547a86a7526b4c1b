/*
 * Exercises the packing round trips through UCLPackage, UCLCode and the Test_Pack helpers. It
 * covers the printed JSON of a sample, a related UCL embedded as text, JSON to pack and back,
 * unpack then repack, numeric keys for an unnamed set, and the code's CRC.
 */
package test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ucl.UCLPackage;
import ucl.code.UCLCode;

public class PackJobsTest {

	@Test
	public void mainPrintsTheSampleBackAsJson() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Captures stdout as UTF-8 so the non-ASCII sample text compares exactly. The finally
		// block restores stdout even when main fails.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			Test_Pack.main(null);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed.startsWith("1:10:0:3a:4:1:"));
		assertTrue(printed.endsWith("\"{\\\"quarantine\\\":{\\\"id\\\":\\\"123\\\"}}\"},\"cgps\":{\"chainOfRes\":\"zhangsan\",\"contentid\":\"598e5c8ad208101a6454729a\"}}\n"));
	}

	@Test
	public void testUCLRelatesTheCodeAndTheGeneratedPackage() {
		JSONObject json = JSON.parseObject(Test_Pack.testUCL("arg"));
		UCLCode code = new UCLCode();
		// The expected relatedUCL is the helper's code with flag set to 0, followed by the
		// generated package.
		Test_Pack.setUclCode(code);
		code.setFlag((byte) 0);
		assertEquals(code.packcode() + Test_Pack.generateRUCL().pack(), json.getJSONObject("cdps").getString("relatedUCL"));
		assertTrue(json.getJSONObject("cgps").getString("sig").matches("[0-9a-f]{64}"));
	}

	@Test
	public void jsonToUclAndBackGivesTheSamePack() {
		String pack = Test_Pack.JSONToUCL("{'cdps':{'title':'朔州羊肉'},'cgps':{'contentid':'598e','sig':''}}");
		// Compares with checkSame rather than equals. The empty sig is replaced by a hash during
		// packing.
		assertTrue(Test_Pack.checkSame(pack, Test_Pack.JSONToUCL(Test_Pack.UCLToJSON(pack))));
	}

	@Test
	public void generatedPackageUnpacksToTheSameAndIsSigned() throws Exception {
		String pack = Test_Pack.generateRUCL().pack();
		UCLPackage ucl = new UCLPackage();
		ucl.unpack(pack);
		// Repacking recomputes the sig over the same prefix, so the bytes match.
		assertEquals(pack, ucl.pack());
		assertEquals("\3\11\17\2", pack.substring(0, 4));
		// The sig is last, after its category, quantity, helper and length (7 bytes).
		byte[] signed = pack.substring(0, pack.length() - 71).getBytes("ISO-8859-1");
		String sha = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(signed)));
		// 71 is the 64 hex chars plus the 7 header bytes, so signed is exactly what pack() had
		// written when it took the hash.
		assertTrue(pack.endsWith(sha));
	}

	@Test
	public void personalSetIsKeyedByNumbers() {
		UCLPackage ucl = new UCLPackage();
		UCLCode code = new UCLCode();
		Test_Pack.setUclCode(code);
		ucl.setUclCode(code);
		ucl.setPropertySet(Test_Pack.generatePersonalPropertySet());
		// Head 10 has no names, so both the set key and the category keys are numbers. Matching
		// the exact string also pins the key order.
		String json = "{\"10\":{\"1\":\"王明\",\"2\":\"SEU\"}}";
		assertEquals(json, Test_Pack.UCLToJSON(ucl.pack()));
		// JSON read back gives quantity 1 and helper 0, so the packs match only if the generated
		// set holds the same values.
		assertEquals(ucl.pack(), Test_Pack.JSONToUCL(json));
	}

	@Test
	public void setUclCodeFillsEveryFieldAndTheCrc() {
		UCLCode code = new UCLCode();
		Test_Pack.setUclCode(code);
		UCLCode copy = new UCLCode();
		// Round-trips through unpackcode, so the expected string checks both the packed layout and
		// the stored CRC.
		copy.unpackcode(code.packcode());
		// Ends with the CRC, 0x24AE = python3: binascii.crc_hqx(bytes.fromhex("0110003a04010400000004040123000000"), 0xFFFF)
		assertEquals("\1\20\0\72\4\1\4\0\0\0\4\4\1\43\0\0\0\44\256", copy.packcode());
	}
}
