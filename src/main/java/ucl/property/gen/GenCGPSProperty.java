package ucl.property.gen;

import static ucl.property.gen.GenCDPSProperty.gen;

import ucl.property.base.UCLPropertyBase;

/**
 * Builders for the content governance set (head category 15), in the form of GenCDPSProperty's.
 */
public class GenCGPSProperty {

	public static UCLPropertyBase genContId(String id, int helper) { return gen(1, 1, id, helper); }
	public static UCLPropertyBase genPropagation(int quantity, String propagation, int helper) { return gen(2, quantity, propagation, helper); }
	public static UCLPropertyBase genChainOfRes(int quantity, String chain, int helper) { return gen(3, quantity, chain, helper); }
	/** The signature's text stays empty until UCLPackage.pack() sets it. */
	public static UCLPropertyBase genUCLSig(int quantity, int helper) { return gen(4, quantity, "", helper); }
}
