package ucl.property.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A head category and its properties in the order set.
 */
public class UCLPropertySet {

	private int headCategory;
	private List<UCLPropertyBase> properties = new ArrayList<>();

	public void setHeadCategory(int headCategory) { this.headCategory = headCategory; }
	public int getHeadCategory() { return headCategory; }
	/** Appends p. */
	public void setProperty(UCLPropertyBase p) { properties.add(p); }
	public List<UCLPropertyBase> getProperties() { return properties; }
}
