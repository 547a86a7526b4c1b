package ucl.property.base;

/**
 * One property: its category, the quantity of ';'-separated items its content holds, a helper
 * value and the content text.
 */
public class UCLPropertyBase {

	private int category, quantity, helper;
	private String content;

	public void setProperty(int category, int quantity, String content) {
		setProperty(category, quantity, 0, content);
	}

	public void setProperty(int category, int quantity, int helper, String content) {
		this.category = category;
		this.quantity = quantity;
		this.helper = helper;
		this.content = content;
	}

	public int getCategory() { return category; }
	public int getQuantity() { return quantity; }
	public int getHelper() { return helper; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
