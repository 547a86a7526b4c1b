package ucl.property.gen;

import ucl.property.base.UCLPropertyBase;

/**
 * Builders for the content description set (head category 1). The int before the text is the
 * quantity of ';'-separated items; the other int is the helper.
 */
public class GenCDPSProperty {

	static UCLPropertyBase gen(int category, int quantity, String content, int helper) {
		UCLPropertyBase p = new UCLPropertyBase();
		p.setProperty(category, quantity, helper, content);
		return p;
	}

	public static UCLPropertyBase genTitle(String title, int helper) { return gen(1, 1, title, helper); }
	public static UCLPropertyBase genKeywords(int quantity, String keywords, int helper) { return gen(2, quantity, keywords, helper); }
	public static UCLPropertyBase genTag(int quantity, String tag, int helper) { return gen(3, quantity, tag, helper); }
	public static UCLPropertyBase genContObject(String content, int helper) { return gen(4, 1, content, helper); }
	public static UCLPropertyBase genRelatedUCL(int quantity, String related, int helper) { return gen(5, quantity, related, helper); }
}
