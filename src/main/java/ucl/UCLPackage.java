/*
 * Holds one UCL code and an ordered list of property sets, and converts them between objects, a
 * packed binary string and JSON. pack() writes the code's 19 bytes, then each set's header and
 * properties, and unpack() reads that layout back. The string carries one byte per char through
 * ISO-8859-1, so its bytes come back unchanged. uclPropertyToJson() and JSONStrToUCLProperty()
 * translate only the sets, naming categories through names(), so the code must be set on its own
 * before pack().
 */
package ucl;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import ucl.code.UCLCode;
import ucl.property.base.UCLPropertyBase;
import ucl.property.base.UCLPropertySet;

/**
 * A UCL code and its property sets; README.md gives the pack format.
 */
public class UCLPackage {

	private UCLCode uclCode;
	/**
	 * Sets keep insertion order, which is also their order in the pack and in JSON. Two sets may
	 * share a head category when added through setPropertySet.
	 */
	private List<UCLPropertySet> propertySets = new ArrayList<>();

	public void setUclCode(UCLCode code) { uclCode = code; }
	public void setPropertySet(UCLPropertySet set) { propertySets.add(set); }

	/** Appends p to the set of headCategory, making that set when there is none. */
	public void setProperty(int headCategory, UCLPropertyBase p) {
		for (UCLPropertySet s : propertySets) {
			if (s.getHeadCategory() == headCategory) {
				s.setProperty(p);
				return;
			}
		}
		UCLPropertySet s = new UCLPropertySet();
		s.setHeadCategory(headCategory);
		s.setProperty(p);
		propertySets.add(s);
	}

	/** A cgps sig (category 4) first gets the hex SHA-256 of all packed before it. */
	public String pack() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.write(uclCode.packcode().getBytes(ISO_8859_1));
			for (UCLPropertySet s : propertySets) {
				// Each set is a 4-byte big-endian head and a 1-byte count. Each property is then
				// three single bytes, a 4-byte length and its UTF-8 content. A count or
				// single-byte field above 255 keeps only its low 8 bits.
				out.writeInt(s.getHeadCategory());
				out.writeByte(s.getProperties().size());
				for (UCLPropertyBase p : s.getProperties()) {
					// The hash covers every byte written so far, including this set's header and
					// earlier properties but not the sig's own header or content.
					if (s.getHeadCategory() == 15 && p.getCategory() == 4)
						p.setContent(String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes.toByteArray()))));
					byte[] content = p.getContent().getBytes(UTF_8);
					out.writeByte(p.getCategory());
					out.writeByte(p.getQuantity());
					out.writeByte(p.getHelper());
					out.writeInt(content.length);
					out.write(content);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// ISO-8859-1 maps each byte 0 to 255 to one char, so unpack() gets back the exact bytes.
		return new String(bytes.toByteArray(), ISO_8859_1);
	}

	/** Reads a new code from the first 19 chars, then the sets and properties, into this package. */
	public void unpack(String pack) {
		uclCode = new UCLCode();
		uclCode.unpackcode(pack);
		ByteBuffer b = ByteBuffer.wrap(pack.getBytes(ISO_8859_1));
		// Skips the 19 code bytes that unpackcode() already read. A truncated pack throws
		// BufferUnderflowException.
		b.position(19);
		while (b.hasRemaining()) {
			UCLPropertySet s = new UCLPropertySet();
			s.setHeadCategory(b.getInt());
			for (int n = b.get() & 0xFF; n > 0; n--) {
				int category = b.get() & 0xFF, quantity = b.get() & 0xFF, helper = b.get() & 0xFF;
				byte[] content = new byte[b.getInt()];
				b.get(content);
				UCLPropertyBase p = new UCLPropertyBase();
				p.setProperty(category, quantity, helper, new String(content, UTF_8));
				s.setProperty(p);
			}
			// Sets are appended after any already held.
			propertySets.add(s);
		}
	}

	private static List<String> names(int head) {
		// Index i holds the name of category i+1. Any other head gets an empty list, so all its
		// categories are keyed by number.
		return head == 1 ? Arrays.asList("title", "keywords", "tag", "content", "relatedUCL")
				: head == 15 ? Arrays.asList("contentid", "propagation", "chainOfRes", "sig") : Arrays.<String>asList();
	}

	/** {"cdps":{name:content,...},"cgps":{...}}; another set or category is keyed by its number. */
	public JSONObject uclPropertyToJson() {
		JSONObject json = new JSONObject(true);
		for (UCLPropertySet s : propertySets) {
			int head = s.getHeadCategory();
			List<String> names = names(head);
			JSONObject set = new JSONObject(true);
			for (UCLPropertyBase p : s.getProperties()) {
				int c = p.getCategory();
				// For example, head 15 with category 3 gives "chainOfRes", and head 10 with
				// category 2 gives "2". A repeated category in one set overwrites the earlier
				// value.
				set.put(c >= 1 && c <= names.size() ? names.get(c - 1) : String.valueOf(c), p.getContent());
			}
			json.put(head == 1 ? "cdps" : head == 15 ? "cgps" : String.valueOf(head), set);
		}
		return json;
	}

	/** Adds each value of JSON in uclPropertyToJson()'s form as a property of quantity 1. */
	public void JSONStrToUCLProperty(String json) {
		JSONObject sets = JSON.parseObject(json, Feature.OrderedField);
		for (String key : sets.keySet()) {
			// Any key other than cdps or cgps must be a decimal integer, or Integer.parseInt
			// throws NumberFormatException.
			int head = key.equals("cdps") ? 1 : key.equals("cgps") ? 15 : Integer.parseInt(key);
			JSONObject set = sets.getJSONObject(key);
			for (String name : set.keySet()) {
				int i = names(head).indexOf(name);
				UCLPropertyBase p = new UCLPropertyBase();
				// The three-argument setProperty makes the helper 0. A name not in names(head)
				// must be numeric.
				p.setProperty(i >= 0 ? i + 1 : Integer.parseInt(name), 1, set.getString(name));
				// Merges into the existing set of that head, so the JSON values land after
				// properties already there.
				setProperty(head, p);
			}
		}
	}
}
