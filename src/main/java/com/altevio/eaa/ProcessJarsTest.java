/*
 * testProcess calls process on the static obj that testProcessJars creates, so that test must run
 * first in the same JVM.
 */
package com.altevio.eaa;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ProcessJarsTest extends TestCase {
	
	static ProcessJars obj;

	public static void main(String[] args) {
		TestRunner.run(ProcessJarsTest.class);
	}

	/**
	 * Test class constructor
	 */
	public void testProcessJars(){
		obj = new ProcessJars("C:\\misc\\dj800.slc", "C:\\dj\\trunk.out\\bin", "c:\\temp");
	}
	public void testProcess(){
		obj.process();
	}
}
