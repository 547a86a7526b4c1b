/*
 * Builds sample UCL packages and converts between JSON text and packed UCL strings, printing each
 * result. main sends a JSON literal through JSONToUCL, which fills a code with setUclCode, loads
 * properties from the JSON and packs everything. The packed string then goes to UCLToJSON, which
 * unpacks it and prints the property JSON. testUCL instead builds a package by hand and embeds a
 * second package from generateRUCL as a related property. printPackString and checkSame inspect
 * packed strings one char at a time.
 */
package test;

import ucl.UCLPackage;
import ucl.code.UCLCode;
import ucl.property.base.UCLPropertyBase;
import ucl.property.base.UCLPropertySet;
import ucl.property.gen.GenCDPSProperty;
import ucl.property.gen.GenCGPSProperty;

public class Test_Pack {

	/**
	 * Prints only the low 8 bits of each char as unpadded hex plus a colon, so char 0x0105 prints
	 * "5:" and the high byte is lost.
	 */
	public static void printPackString(String pack) {
		char[] packArr = pack.toCharArray(); 
		for (int i = 0; i < packArr.length; i++) {
			char cur = packArr[i];
			System.out.print( Integer.toHexString(cur&0x000000FF)  );
			System.out.print(":");
		}
		System.out.println();
	}
	
	/**
	 * Returns true only when both lengths match and every char matches, so two empty strings
	 * compare equal.
	 */
	public static boolean checkSame(String pack1,String pack2) {
		char[] packArr1 = pack1.toCharArray();
		char[] packArr2 = pack2.toCharArray();
		if(packArr1.length != packArr2.length)
			return false;
		for (int i = 0; i < packArr1.length; i++) {
			char cur1 = packArr1[i];
			char cur2 = packArr2[i];
			if(cur1 != cur2)
				return false;
		}
		return true;
	}
	
	/**
	 * Fills every field of c with fixed sample values, then packs and unpacks c once before the
	 * CRC is set.
	 */
	public static void setUclCode(UCLCode c) {

		
		//版本号 8bit

		byte _v=1;	
		c.setVersion(_v);
		
		
		//内容种类
		byte _typeofmedia=16;		
		c.setTypeOfMedia(_typeofmedia);
		
		//prio
		byte _p=0;
		c.setPriority(_p);
		
		//标记位
		byte _f=58;
		c.setFlag(_f);
	
		//分解コード
		byte[] parse_rule = new byte[2];
		parse_rule[0] = 0x04;
		parse_rule[1] = 0x01;
		c.setParseRule(parse_rule);
		
	

		//内容来源
		int s=67108864;		
		// 67108864 is 2^26, or 0x04000000.
		c.setSourceOfContent(s);
		

		//カテゴリー
		byte _category=4;
		c.setCategory(_category);
		
		//中分类コード
		byte _mcategory=4;
		c.setSubcategory(_mcategory);
		
		
		//トピックコード
		int t=19070976;
		// 19070976 is 0x01230000.
		c.setTopic(t);
		
		//content type
		byte typeofcontent=0;
		c.setTypeOfContent(typeofcontent);
		
		// Packs the filled code and unpacks the result back into the same object before the CRC is
		// set.
		String codepackage = c.packcode();
		
		c.unpackcode(codepackage);

		
		
		// Called last, after every field setter and the pack/unpack round trip.
		c.setCrc16();
		
	
	}
	
	
	/**
	 * arg is only printed. The package gets a CDPS set (header 0x1) and a CGPS set (header 0xF),
	 * then a related property at index 1. The returned string is the JSON of its properties.
	 */
	public static  String testUCL(String arg) {
		
		UCLPackage ucl1 = new UCLPackage();
		System.out.println(arg);
		
		UCLCode code = new UCLCode();
		setUclCode(code);
		ucl1.setUclCode(code);
		
		
		UCLPropertySet cdps = new UCLPropertySet();
		cdps.setHeadCategory(0x00000001);
		
		UCLPropertyBase title = GenCDPSProperty.genTitle("朔州羊肉", 2);
		
		UCLPropertyBase keywords = GenCDPSProperty.genKeywords(2,"性别:公;生长周期:12个月",2);
		
		UCLPropertyBase tag = GenCDPSProperty.genTag(2,"部位:羊腿;部位编号:05",2);
		UCLPropertyBase content = GenCDPSProperty.genContObject("“加工信息”:{“加工地点”:*,“加工时间”:*,“加工人员ID”:*,“加工情况”:*}", 2);
		cdps.setProperty(title);
		cdps.setProperty(keywords);
		cdps.setProperty(tag);
		cdps.setProperty(content);
		ucl1.setPropertySet(cdps);
		
		
		UCLPropertySet cgps = new UCLPropertySet();
		cgps.setHeadCategory(0x0000000F);		
		UCLPropertyBase contentid = GenCGPSProperty.genContId("产品二维码ID:598e5c8ad208101a6454729a", 2);
		cgps.setProperty(contentid);
		
		UCLPropertyBase prog = GenCGPSProperty.genPropagation(2, "南京市第一加工厂;朔州羊场", 2);
		cgps.setProperty(prog);

		UCLPropertyBase chain = GenCGPSProperty.genChainOfRes(2, "张三(屠宰);李四(养殖)", 2);
		cgps.setProperty(chain);	
		
		UCLPropertyBase sigUCL = GenCGPSProperty.genUCLSig(3, 0);
		cgps.setProperty(sigUCL);	

		ucl1.setPropertySet(cgps);
		
		String rstr = "";
		
		// rCode is the same object as code, not a copy, so clearing the flag from 58 to 0 also
		// changes the code already set on ucl1.
		UCLCode rCode = code;
		rCode.setFlag((byte) 0);
		rstr += rCode.packcode();
		
		UCLPackage rUCL = generateRUCL();
		// rstr ends up as the packed code followed directly by the packed secondary package.
		rstr += rUCL.pack();

		UCLPropertyBase related = GenCDPSProperty.genRelatedUCL(2, rstr, 1);
		ucl1.setProperty(1,related);
		
		ucl1.pack();
		
		String uclJson = ucl1.uclPropertyToJson().toJSONString();
		
		System.out.println(uclJson);
		
		return uclJson;

	}
	

	/**
	 * Starts from the setUclCode values, then overrides media type 9, priority 15, flag 2 and
	 * version 3.
	 */
	public static UCLPackage generateRUCL() {
		
		UCLPackage ucl1 = new UCLPackage();
		UCLCode code_test = new UCLCode();
		setUclCode(code_test);
		

		code_test.setTypeOfMedia((byte)9);
		code_test.setPriority((byte)15);
		code_test.setFlag((byte)2);
		code_test.setVersion((byte)3);
		ucl1.setUclCode(code_test);
		
		UCLPropertySet cdps = new UCLPropertySet();
		cdps.setHeadCategory(0x00000001);		
		UCLPropertyBase title = GenCDPSProperty.genTitle("朔州羊肉", 2);
		cdps.setProperty(title);
		ucl1.setPropertySet(cdps);

		
		UCLPropertySet cgps = new UCLPropertySet();
		cgps.setHeadCategory(0x0000000F);

		// generate Chain of Responsibility
		UCLPropertyBase chain = GenCGPSProperty.genChainOfRes(1, "朔州羊场", 2);
		cgps.setProperty(chain);	
		
		// generate UCL signature
		UCLPropertyBase sigUCL = GenCGPSProperty.genUCLSig(1, 0);
		cgps.setProperty(sigUCL);
		
		ucl1.setPropertySet(cgps);
		
		return ucl1;
		
	}
	
	
	/**********
	 *   生成示例个人信息 PropertySet
	 */
	public static UCLPropertySet generatePersonalPropertySet() {

		UCLPropertySet personal = new UCLPropertySet();
		personal.setHeadCategory(0x0000000A);		
		
		// name
		UCLPropertyBase name = new UCLPropertyBase();
		name.setProperty(1, 1, "王明");
		personal.setProperty(name);
	
		// school
		UCLPropertyBase school = new UCLPropertyBase();
		school.setProperty(2, 1, "SEU");
		personal.setProperty(school);
		
		
		return personal;
	}
	
	
	/**
	 * Every field of the code comes from setUclCode, and all properties come from the JSON text in
	 * arg. The packed string is printed as hex and as raw text, then returned.
	 */
	public static  String JSONToUCL(String arg) {
		
		UCLPackage ucl1 = new UCLPackage();
		
		UCLCode code = new UCLCode();
		setUclCode(code);
		ucl1.setUclCode(code);
		
		// JSON to UCL property
		ucl1.JSONStrToUCLProperty(arg);
		
		String uclPack = ucl1.pack();
		
		printPackString(uclPack);
		System.out.println("uclPack:"+uclPack);
		
		return uclPack;
	
		
	}
	
	
	public static  String UCLToJSON(String uclPack) {
		// No code is set here, so every value comes from the unpacked string.
		UCLPackage ucl1 = new UCLPackage();
		ucl1.unpack(uclPack);
		
		// generate uclInfo
		String uclJson = ucl1.uclPropertyToJson().toJSONString();
		
		System.out.println(uclJson);
		
		return uclJson;
	
	}

	
	
	public static void main(String[] args) {
		String testString = "{'cdps':{'title':'朔州羊肉','keywords':'公;12个月','relatedUCL':'acx000','tag':'05','content':{'quarantine':{'id':'123'}}},'cgps':{'chainOfRes':'zhangsan','contentid':'598e5c8ad208101a6454729a'}}";
		// The packed output feeds straight back into UCLToJSON, giving a JSON → UCL → JSON round
		// trip.
		String uclPack = JSONToUCL(testString);
		UCLToJSON(uclPack);
	}
	
}
