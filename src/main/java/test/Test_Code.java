/*
 * Declares an empty public class in the test package with no members.
 */
package test;

public class Test_Code {

	
	
	
}
